/*
 * Returns null for every valid index; indexes outside the dish list fail on the read first.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

// Default content type for indexed dish items: always null.
class DishItemsIndexedAltContentType(private val items: List<DishModel>) : (Int) -> Any? {

    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
