/*
 * Builds a key from both the index and the dish stored at that index.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

class DishItemsIndexedKey(private val key: (Int, DishModel) -> Any, private val items: List<DishModel>) :
    (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
