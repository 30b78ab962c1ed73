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
    override operator fun invoke(p1: Any?, p2: Any?) = updateDishStatus(p1 as String, p2 as String)

    fun updateDishStatus(productId: String, status: String) {
        model!!.changeDishStatus(dish, order, status, productId)
    }
}
