/*
 * Returns the content-type function's result, possibly null, for the seat at the given list index.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModelWithSeat

class SeatItemsContentType(private val contentType: (DishModelWithSeat) -> Any?, private val items: List<DishModelWithSeat>) :
    (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
