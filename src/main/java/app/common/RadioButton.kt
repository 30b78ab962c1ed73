/*
 * Draws a radio button on a Canvas: an outlined ring in the color that colors gives for the
 * current enabled and selected state, plus a filled center dot whose radius animates between zero
 * and half of dotSize. The composable builds the animated and color states and the click
 * behaviour, then hands the states to drawRadio, which reads them while drawing.
 */
package app.common

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * iconSize sets the ripple radius, while boxSize is the drawn area; padding adds 2dp on each side,
 * so the Canvas takes 28dp square.
 */
val iconSize = 24.dp
val padding = 2.dp

@Suppress("MayBeConstant")
val boxSize = 24.dp

@Suppress("MayBeConstant")
val radius = boxSize / 2

val dotSize = 12.dp

@Suppress("MayBeConstant")
val strokeWidth = 2.dp

@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: RadioButtonColors = RadioButtonDefaults.colors()
) {
    // Targets 6dp when selected and 0dp otherwise over 100ms, so the dot grows or shrinks instead
    // of popping in.
    val dotRadius = animateDpAsState(
        targetValue = if (selected) dotSize / 2 else 0.dp,
        animationSpec = tween(durationMillis = 100)
    )
    val radioColor = colors.radioColor(enabled, selected)
    // Without onClick there is no selectable behaviour, ripple or radio role, so the button only
    // displays state.
    val selectableModifier =
        if (onClick != null) {
            Modifier.selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = iconSize),
                role = Role.RadioButton,
                onClick = onClick,
                enabled = enabled
            )
        } else {
            Modifier
        }

    Canvas(
        modifier
            .then(Modifier)
            .then(selectableModifier)
            .wrapContentSize(Alignment.Center)
            .padding(padding)
            .requiredSize(boxSize)
    ) {
        drawRadio(radioColor, dotRadius, this)
    }
}

private fun drawRadio(
    radioColor: State<Color>,
    dotRadius: State<Dp>,
    drawScope: DrawScope
) = with(drawScope) {
    // Draw the radio button
    val strokeWidthPx = strokeWidth.toPx()
    // A radius of 12dp minus half the 2dp stroke gives 11dp, so the stroke's outer edge lands
    // exactly on the 24dp box edge.
    drawCircle(
        color = radioColor.value,
        radius = (radius).toPx() - strokeWidthPx / 2,
        style = Stroke(strokeWidthPx)
    )
    // A fully selected dot draws at 6dp minus 1dp, which is 5dp; when the animated radius is zero
    // the fill is skipped.
    if (dotRadius.value > 0.dp) {
        drawCircle(
            radioColor.value,
            (dotRadius.value).toPx() - strokeWidthPx / 2,
            style = Fill
        )
    }
}
