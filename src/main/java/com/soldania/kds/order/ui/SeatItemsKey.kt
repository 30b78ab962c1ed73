/*
 * Applies the key function to the seat at the given index; out-of-range indexes throw.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModelWithSeat

class SeatItemsKey(private val key: (DishModelWithSeat) -> Any, private val items: List<DishModelWithSeat>) :
    (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
