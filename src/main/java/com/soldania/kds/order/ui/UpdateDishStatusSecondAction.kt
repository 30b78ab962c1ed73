/*
 * This is another copy of the per-product status callback, which forwards to changeDishStatus with
 * status placed before productId.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 按 productId 更新菜品状态 */
class UpdateDishStatusSecondAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?, Any?) -> Unit {
    /**
     * The input order is productId, status. Both are cast to String, so null or other types throw
     * instead of being ignored.
     */
    override operator fun invoke(productId: Any?, status: Any?) = updateDishStatus(productId as String, status as String)

    fun updateDishStatus(productId: String, status: String) {
        model!!.changeDishStatus(dish, order, status, productId)
    }
}
