/*
 * Builds each lazy-list key by passing the index and its dish to the supplied key function.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

class FirstGroupItemKey(private val key: (Int, DishModel) -> Any, private val items: List<DishModel>) : (Int) -> Any {

    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
