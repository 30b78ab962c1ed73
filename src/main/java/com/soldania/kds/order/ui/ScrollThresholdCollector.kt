/*
 * Decides from a (scrolled, max) pair whether the list has reached its end and, if there are
 * orders, calls onEnd.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.OrderModel
import kotlinx.coroutines.flow.FlowCollector

class ScrollThresholdCollector(
    private val orders: List<OrderModel>,
    private val onEnd: () -> Unit
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        onScrollChanged(value)
    }

    private fun onScrollChanged(scroll: Pair<Int, Int>) {
        val scrolledPixels = scroll.first
        val maxScrollPx = scroll.second
        // Counts as bottom within 240 px of the end, or when nothing can scroll
        val isBottom = if (maxScrollPx > 0) {
            // Example: max 1000 px and scrolled 760 gives 760 >= 760, so this counts as bottom.
            scrolledPixels >= maxScrollPx - 240
        } else true

        val hasData = orders.isNotEmpty()
        // An empty order list never triggers onEnd.
        if (hasData && isBottom) {
            onEnd()
        }
    }
}
