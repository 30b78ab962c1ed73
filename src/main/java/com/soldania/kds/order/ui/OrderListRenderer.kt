/*
 * This picks one of three order-list layouts by mode and overlays a small progress spinner while
 * showLoading is true. Mode 1 uses TiledOrderView. Mode 2 uses SplitOrderView, the only layout
 * given the split-top order types. Any other value falls back to ClassicOrderView, driven by
 * listState. The two paged layouts receive a load-more callback that calls loadMoreCompleted, but
 * only for completed orders; the fallback pages through listState instead. Every input arrives through the constructor, so
 * the renderer keeps no state of its own between compositions.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import theme.AppColors

// 订单列表渲染（列表/卡片）
class OrderListRenderer(
    val mode: Int,
    val pending: Boolean,
    val orders: List<OrderModel>,
    val nowMillis: Long,
    val splitTopTypes: Set<String>,
    val stability: TiledLayoutStability,
    val model: OrderViewModel?,
    val listState: LazyListState,
    val showLoading: Boolean
) {
    @Composable
    fun OrderViewContent() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Any mode other than 1 or 2, including 0 or negative values, takes the else branch
            // and uses listState.
            when (mode) {
                1 -> {
                    // 待处理订单不加载更多
                    val onLoadMoreFn = if (!pending) remember(model) { { loadMore(model) } } else null
                    TiledOrderView(pending, orders, nowMillis, stability, onLoadMore = onLoadMoreFn)
                }
                2 -> {
                    // This follows the same rule as mode 1: for pending orders null is passed
                    // instead of a callback.
                    val onLoadMoreFn = if (!pending) remember(model) { { loadMoreAlt(model) } } else null
                    SplitOrderView(pending, orders, splitTopTypes, nowMillis, stability, onAction = onLoadMoreFn)
                }
                else -> ClassicOrderView(pending, orders, nowMillis, stability, listState = listState)
            }
            // The spinner is declared after the list inside the Box, so it draws on top of it,
            // centred vertically and 20dp in from the right edge.
            if (showLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterEnd).padding(end = 20.dp).size(32.dp),
                    color = AppColors.primary(),
                    strokeWidth = 3.dp
                )
            }
        }
    }

    /**
     * This does nothing when model is null, so callers may pass the nullable view model straight
     * through.
     */
    fun loadMore(model: OrderViewModel?) {
        model?.loadMoreCompleted()
    }

    /**
     * This behaves the same as loadMore and is referenced only by the card layout's callback in
     * mode 2.
     */
    private fun loadMoreAlt(model: OrderViewModel?) {
        model?.loadMoreCompleted()
    }

}
