/*
 * Returns null for every index, so all dish rows share one content type.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import kotlin.Function1

class DishContentType(
    private val items: List<DishModel>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
