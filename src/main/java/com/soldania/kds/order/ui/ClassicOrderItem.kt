/*
 * Draws one order card of a lazy list by position, passing the shared pending flag, timestamp and
 * stability to OrderViewItem.
 */
package com.soldania.kds.order.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.soldania.kds.data.order.model.OrderModel

class ClassicOrderItem(private val isPending: Boolean, private val orders: List<OrderModel>, private val timestamp: Long,
                       private val stability: TiledLayoutStability?) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        // animateItemPlacement needs the LazyItemScope receiver, which is why it is called inside
        // with(scope); cards that move animate over 400 ms, and a position outside orders throws.
        OrderViewItem(with(scope) { Modifier.animateItemPlacement(tween(400)) }, isPending, orders[position], timestamp,
            stability = stability)
    }
}
