/*
 * Builds the list key for a dish in the completed section by calling dishItemKey with the tag
 * "completed", the index and the dish.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

internal object CompletedDishRenderer : (Int, DishModel) -> Any {
    fun completedDishContent(index: Int, item: DishModel): Any = dishItemKey("completed", index, item)

    override fun invoke(index: Int, item: DishModel): Any = completedDishContent(index, item)
}
