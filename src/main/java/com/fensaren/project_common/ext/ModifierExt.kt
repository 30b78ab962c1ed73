/*
 * Adds click modifiers that hide the press indication and can drop clicks arriving within an
 * interval of the last handled one; clickableNoIndicationPreventQuick only forwards to
 * clickablePreventQuick with a null indication, and composed gives each modified element its own
 * remembered state.
 */
package com.fensaren.project_common.ext

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * 去除点击时的水波纹样式
 */
fun Modifier.clickableNoIndication(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so the same interaction source survives recomposition instead of being recreated.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            onClick.invoke()
        }
    )
}

/**
 * 防止快速重复点击
 */
fun Modifier.clickableNoIndicationPreventQuick(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    intervalMillis: Long = 1500L,
    onClick: () -> Unit
): Modifier = clickablePreventQuick(null, enabled, onClickLabel, role, intervalMillis, onClick)

/**
 * 防止快速重复点击
 */
fun Modifier.clickablePreventQuick(
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    intervalMillis: Long,
    onClick: () -> Unit
): Modifier = composed {
    // Starts at 0, so with the default 1500 ms interval the first click passes, since the current
    // time minus 0 is far larger.
    val lastClickMills = remember { mutableStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            if (System.currentTimeMillis() - lastClickMills.value >= intervalMillis) {
                onClick.invoke()
                // Taken after onClick returns, so the interval counts from the end of the handled
                // click, and ignored clicks never reset it.
                lastClickMills.value = System.currentTimeMillis()
            }
        }
    )
}
