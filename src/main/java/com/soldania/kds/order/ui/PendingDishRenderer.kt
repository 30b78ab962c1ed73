/*
 * Builds the list key for a dish in the pending section by calling dishItemKey with the tag
 * "pending", the index and the dish.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

internal object PendingDishRenderer : (Int, DishModel) -> Any {
    fun pendingDishContent(index: Int, item: DishModel): Any = dishItemKey("pending", index, item)

    override fun invoke(index: Int, item: DishModel): Any = pendingDishContent(index, item)
}
