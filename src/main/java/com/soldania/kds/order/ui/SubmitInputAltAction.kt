/*
 * This behaves the same as SubmitInputAction: the typed input becomes the status passed to
 * changeDishStatus for this dish and order.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 以输入内容作为状态调用 changeDishStatus */
class SubmitInputAltAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?) -> Unit {
    /**
     * The cast requires a non-null String argument, and model must not be null when the callback
     * fires.
     */
    override operator fun invoke(status: Any?) = submitInput(status as String)

    fun submitInput(status: String) {
        model!!.changeDishStatus(dish, order, status)
    }
}
