/*
 * Adapts a (productId, status) callback into changeDishStatus on the view model for the dish and
 * order fixed at construction.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import kotlin.Function2

class OrderStatusCallback(
    private val viewModel: OrderViewModel,
    private val dish: DishModel,
    private val order: OrderModel
) : Function2<String, String, Unit> {

    override fun invoke(productId: String, status: String) {
        onStatusChanged(productId, status)
    }

    private fun onStatusChanged(productId: String, status: String) {
        // Named arguments map status to dishItemStatus and productId to actionProductId, so the
        // invoke order differs from this call's.
        viewModel.changeDishStatus(
            dishModel = dish,
            orderModel = order,
            status = status,
            comboProductId = productId
        )
    }
}
