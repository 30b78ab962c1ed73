/*
 * Reads the dish at the index, which throws for an index out of range, then returns null.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

// Default content type for indexed dish items: always null.
class DishItemsIndexedContentType(private val items: List<DishModel>) : (Int) -> Any? {

    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
