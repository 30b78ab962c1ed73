/*
 * Key selector that returns a seat's seatNumber, so seats with the same number share one key.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModelWithSeat

internal object SeatNumberSelector : (DishModelWithSeat) -> Any {
    override fun invoke(item: DishModelWithSeat) = item.seatNumber
}
