/*
 * Draws one order card, choosing a tiled dish view or a scrolling list for seat or non-seat
 * orders, and gives two helpers that send dish status changes to the view model. In the list path,
 * one scroll state is shared between the dish list and the more-products indicator.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.DisplaySettings

private fun updateDishStatus(
    layout: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    block: TiledDishBlock,
    order: OrderModel,
    statusIndex: Int
) {
    // A null viewModel throws here through the non-null assertion.
    viewModel!!.changeDishStatus(
        block.dish,
        order,
        if (statusIndex == 0) "completed" else "pending",
        block.comboProductId
    )
}

@Composable
fun ColumnScope.OrderCardView(
    orderModel: OrderModel,
    highlighted: Boolean,
    orderIndex: Int = 0,
    pickSecondTheme: Boolean = false,
    layout: TiledLayoutStability? = null,
    tiled: Boolean = false,
    tiledPart: TiledOrderPart? = null,
    displaySettings: DisplaySettings = DisplaySettings()
) {
    // Remembered before branching, so the dish list and MoreProductsView read the same scroll
    // position.
    val listState = rememberLazyListState()
    if (tiled) {
        TiledOrderDishView(
            orderModel, tiledPart?.blocks ?: emptyList(), highlighted, orderIndex, pickSecondTheme, layout, displaySettings
        )
    } else {
        val dishCount = if (orderModel.isSeatOrder) {
            OrderDishViewWithSeat(
                this, listState, orderModel, highlighted, orderIndex, pickSecondTheme, layout, displaySettings
            )
            orderModel.dishListWithSeat.size
        } else {
            orderDishViewWithoutSeat(
                this, listState, orderModel, highlighted, orderIndex, pickSecondTheme, layout, displaySettings
            )
            // Counts every status list, for example 3 pending, 2 completed and 1 cancelled give 6.
            orderModel.pending_dishes.size + orderModel.completed_dishes.size + orderModel.cancelled_dishes.size
        }
        // Shows the dish count when not every dish fits on the card
        MoreProductsView(
            state = listState,
            dishCount = dishCount,
            is_seat_order = orderModel.isSeatOrder
        )
    }
}

private fun moveDishToStatus(
    layout: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    block: TiledDishBlock,
    order: OrderModel,
    targetStatus: String
) {
    // The status string is passed through unchanged, unlike the index mapping in updateDishStatus.
    viewModel!!.setDishStatus(block.dish, order, targetStatus)
}
