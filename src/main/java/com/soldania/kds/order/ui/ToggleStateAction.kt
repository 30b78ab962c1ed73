/*
 * Invoking this action reads the flag with state.value and writes its negation back
 * through setFlagState, flipping the shared Boolean.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState

/** 将 state 的布尔值取反 */
class ToggleStateAction(
    val state: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() = toggleState()

    fun toggleState() {
        setFlagState(state, !state.value)
    }
}
