/*
 * Passes the index and its dish to the key function and returns that key unchanged.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

class DishItemsIndexedAltKey(private val key: (Int, DishModel) -> Any, private val items: List<DishModel>) :
    (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
