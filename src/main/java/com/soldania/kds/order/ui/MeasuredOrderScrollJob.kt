/*
 * Watches a scroll position and hands each new (value, max) pair to ScrollThresholdCollector,
 * which calls onEnd near the bottom.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import com.soldania.kds.data.order.model.OrderModel

class MeasuredOrderScrollJob(
    private val scrollState: ScrollState,
    private val orders: List<OrderModel>,
    private val onEnd: () -> Unit
) {

    /**
     * Suspends for as long as the calling coroutine runs, since snapshotFlow does not complete on
     * its own; run it in a cancellable scope.
     */
    suspend fun collectThreshold() {
        snapshotFlow {
            scrollValues(scrollState)
        }.collect(
            ScrollThresholdCollector(
                orders = orders,
                onEnd = onEnd
            )
        )
    }

    companion object {
        private fun scrollValues(scrollState: ScrollState): Pair<Int, Int> {
            val scrollValue = scrollState.value
            val maxValue = scrollState.maxValue
            return scrollValue to maxValue
        }
    }
}
