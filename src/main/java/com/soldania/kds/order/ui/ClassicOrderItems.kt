/*
 * Builds one classic order card per lazy list index: it takes the order at that index, adds a
 * placement animation when animated is set, and passes the order with the shared display time,
 * style, column count, status counts, status list, selection index and details flag to
 * OrderViewItem. Every card built from one instance gets the same values except the order
 * itself.
 */
package com.soldania.kds.order.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.soldania.kds.data.order.model.OrderModel

class ClassicOrderItems(
    private val animated: Boolean,
    private val orders: List<OrderModel>,
    private val displayTime: Long,
    private val displayStyle: Int,
    private val columns: Int,
    private val statusCounts: Map<String, Int>,
    private val statuses: List<String>,
    private val selectedIndex: Int,
    private val showDetails: Boolean
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // With animated true a card that moves slides to its new slot over 400 ms; otherwise it
        // jumps there.
        val orderModifier = if (animated) {
            with(itemScope) {
                Modifier.animateItemPlacement(
                    animationSpec = tween(400)
                )
            }
        } else {
            Modifier
        }

        OrderViewItem(
            modifier = orderModifier,
            animated = animated,
            orderModel = orders[index],
            displayTime = displayTime,
            displayStyle = displayStyle,
            columns = columns,
            statusCounts = statusCounts,
            statuses = statuses,
            selectedIndex = selectedIndex,
            showDetails = showDetails,
            null,
        )
    }
}
