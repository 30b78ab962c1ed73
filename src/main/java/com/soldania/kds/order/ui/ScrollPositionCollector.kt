/*
 * This collects (lastVisibleIndex, totalItems) pairs from a flow and asks the view model to load
 * more completed orders when the list nears its end.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.order.OrderViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 列表滚动接近底部时加载更多。
 */
class ScrollPositionCollector<T>(
    val model: OrderViewModel?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emitted value must be a Pair of last visible index and total item count.
        val (lastVisibleIndex, totalItems) = value as Pair<Int, Int>
        if (totalItems <= 0) return
        // Load more when the last 2 items are visible.
        val threshold = totalItems - 2
        // For example, with 10 items the threshold is 8, so a last visible index of 8 or 9 calls
        // loadMoreCompleted. A count of 0 returns earlier.
        if (lastVisibleIndex >= threshold) {
            model?.loadMoreCompleted()
        }
    }
}
