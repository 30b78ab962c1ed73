/*
 * Builds a key from both the index and the dish stored at that index.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

class DishItemsIndexedDefault1(private val key: (Int, DishModel) -> Any, private val items: List<DishModel>) :
    (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
