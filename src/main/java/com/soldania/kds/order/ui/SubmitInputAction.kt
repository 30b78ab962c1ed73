/*
 * This is a one-argument callback that forwards its input, as the new status, to
 * OrderViewModel.changeDishStatus for the dish and order fixed at construction.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 以输入内容作为状态调用 changeDishStatus */
class SubmitInputAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?) -> Unit {
    /**
     * The argument must be a non-null String or the cast throws, and model must be non-null or the
     * !! throws.
     */
    override operator fun invoke(status: Any?) = submitInput(status as String)

    fun submitInput(status: String) {
        model!!.changeDishStatus(dish, order, status)
    }
}
