/*
 * This is a two-argument callback that changes one product's status within the fixed dish and
 * order through OrderViewModel.changeDishStatus.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 按 productId 更新菜品状态 */
class UpdateDishStatusAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?, Any?) -> Unit {
    /**
     * The arguments arrive as productId then status, but changeDishStatus receives them swapped,
     * as status then productId. Both must be non-null Strings.
     */
    override operator fun invoke(productId: Any?, status: Any?) = updateDishStatus(productId as String, status as String)

    fun updateDishStatus(productId: String, status: String) {
        model!!.changeDishStatus(dish, order, status, productId)
    }
}
