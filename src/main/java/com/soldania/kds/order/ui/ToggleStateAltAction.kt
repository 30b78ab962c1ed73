/*
 * This works the same way as ToggleStateAction: each invocation passes !state.value to
 * setFlagState, so two calls restore the original value.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState

/** 将 state 的布尔值取反 */
class ToggleStateAltAction(
    val state: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() = toggleState()

    fun toggleState() {
        setFlagState(state, !state.value)
    }
}
