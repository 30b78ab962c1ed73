/*
 * This behaves the same as UpdateDishStatusAction: it updates the status of a single productId
 * inside the fixed dish and order via the view model.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 按 productId 更新菜品状态 */
class UpdateDishStatusAltAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?, Any?) -> Unit {
    /**
     * The parameters are productId first and status second, and are reordered when forwarded. Any
     * non-String or null argument fails the cast.
     */
    override operator fun invoke(productId: Any?, status: Any?) = updateDishStatus(productId as String, status as String)

    fun updateDishStatus(productId: String, status: String) {
        model!!.changeDishStatus(dish, order, status, productId)
    }
}
