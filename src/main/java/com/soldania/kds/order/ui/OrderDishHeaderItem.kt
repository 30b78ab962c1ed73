/*
 * Draws an order's collapse/expand button and picks its toggle action; every branch reads and
 * toggles the same state.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soldania.kds.data.order.model.OrderModel

class OrderDishHeaderItem(private val collapsible: Boolean, private val order: OrderModel, private val state: MutableState<Boolean>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Non-collapsible orders always get the button with ToggleExpandedAction. Collapsible ones
        // get ToggleCollapsedAction, and only while the order has a completed or cancelled dish.
        if (!collapsible) {
            val isExpanded: Boolean = state.value
            // remember keeps the action built on first composition, so it stays bound to the state
            // passed at that time.
            val toggleExpandedAction: ToggleExpandedAction = remember { ToggleExpandedAction(state = state) }
            CollapsedBtnView(isExpanded, toggleExpandedAction)
        } else if (order.completed_dishes.isNotEmpty() || order.cancelled_dishes.isNotEmpty()) {
            val isExpanded: Boolean = state.value
            val toggleCollapsedAction: ToggleCollapsedAction = remember { ToggleCollapsedAction(state = state) }
            CollapsedBtnView(isExpanded, toggleCollapsedAction)
        } else {
            // 既无已上菜品也无已撤菜品时，不显示折叠按钮
        }
    }
}
