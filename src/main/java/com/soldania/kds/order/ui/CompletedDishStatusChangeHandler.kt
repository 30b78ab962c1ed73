/*
 * Sends a status chosen for one completed-section dish to the view model's changeDishStatus, along
 * with the dish and order captured when the handler is built.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

internal class CompletedDishStatusChangeHandler(
    private val viewModel: OrderViewModel?,
    private val dish: DishModel,
    private val order: OrderModel,
) : (String) -> Unit {
    override fun invoke(status: String) {
        // viewModel must be non-null by the time a status arrives, or the !! throws.
        viewModel!!.changeDishStatus(dish, order, status)
    }
}
