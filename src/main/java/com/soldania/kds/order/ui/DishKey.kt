/*
 * Gives a lazy list its row key: for an index it passes both the index and that dish to the
 * supplied key function.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import kotlin.Function1

class DishKey(
    private val key: (Int, DishModel) -> Any,
    private val items: List<DishModel>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return key.invoke(
            index,
            items[index]
        )
    }
}
