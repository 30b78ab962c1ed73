/*
 * Builds the list key for a dish in the cancelled section by calling dishItemKey with the tag
 * "cancelled", the index and the dish.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel

internal object CancelledDishRenderer : (Int, DishModel) -> Any {
    fun cancelledDishContent(index: Int, item: DishModel): Any = dishItemKey("cancelled", index, item)

    override fun invoke(index: Int, item: DishModel): Any = cancelledDishContent(index, item)
}
