/*
 * Copies the seat's isCollapsed() result into the selected state through setFlagState each time
 * syncCollapsed runs.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.MutableState
import com.soldania.kds.data.order.model.DishModelWithSeat

class SeatCollapseJob(
    private val seat: DishModelWithSeat,
    private val selected: MutableState<Boolean>
) {

    fun syncCollapsed() {
        setFlagState(
            selected,
            seat.isCollapsed
        )
    }
}
