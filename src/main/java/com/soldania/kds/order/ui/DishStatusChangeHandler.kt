/*
 * Click handler for the dish rows in a seat block: it sends the chosen status, with the dish and
 * order captured when it is built, to changeDishStatus.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

internal class DishStatusChangeHandler(
    private val viewModel: OrderViewModel?,
    private val dish: DishModel,
    private val order: OrderModel,
) : (String) -> Unit {
    override fun invoke(status: String) {
        // viewModel must be non-null by the time a status arrives, or the !! throws.
        viewModel!!.changeDishStatus(dish, order, status)
    }
}
