/*
 * Yields null as content type for each index; items[index] still throws when the index is out of
 * range.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

class ThirdGroupItemContentType(private val items: List<DishModel>) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
