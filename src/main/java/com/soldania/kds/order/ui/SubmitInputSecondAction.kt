/*
 * This is another copy of the submit-input callback, which sends the entered text as the dish
 * status to changeDishStatus.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/** 以输入内容作为状态调用 changeDishStatus */
class SubmitInputSecondAction(
    val model: OrderViewModel?,
    val dish: DishModel,
    val order: OrderModel
) : (Any?) -> Unit {
    /**
     * This requires a non-null String input and a non-null model. Otherwise the cast or the !!
     * throws before any status changes.
     */
    override operator fun invoke(status: Any?) = submitInput(status as String)

    fun submitInput(status: String) {
        model!!.changeDishStatus(dish, order, status)
    }
}
