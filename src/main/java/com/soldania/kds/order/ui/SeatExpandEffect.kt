/*
 * Copies the seat's isCollapsed value into the collapsed flag through setFlagState, and must be
 * called from a coroutine such as LaunchedEffect.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState
import com.soldania.kds.data.order.model.DishModelWithSeat

internal class SeatExpandEffect(
    private val seat: DishModelWithSeat,
    private val state: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        setFlagState(state, seat.isCollapsed)
    }
}
