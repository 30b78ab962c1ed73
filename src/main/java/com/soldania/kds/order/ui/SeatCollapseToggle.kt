/*
 * Click action that flips the given collapsed flag through setFlagState.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState

internal class SeatCollapseToggle(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setFlagState(state, !state.value)
    }
}
