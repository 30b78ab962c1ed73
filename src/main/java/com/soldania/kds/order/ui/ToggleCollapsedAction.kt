/*
 * Action that flips the given collapsed flag through setFlagState each time it is invoked.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState

internal class ToggleCollapsedAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setFlagState(state, !state.value)
    }
}
