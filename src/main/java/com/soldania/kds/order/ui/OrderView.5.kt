/*
 * Builds pieces of the order screen: a composition local holding an order index, helpers that turn
 * completion state into "completed" or "pending" for callbacks, a centred divider and a tiled
 * order view. TiledOrderView gives the whole order list to MeasuredOrderFlow, which calls back
 * once per part, and renders each part through OrderViewItem.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldania.kds.data.order.model.DishComboProduct
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.OrderModel
import theme.AppColors

/**
 * Reads that have no provider above them fall back to getDefaultOrderIndex().
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { getDefaultOrderIndex() }

// Reports the combo product's status: index 0 means "completed", anything else "pending".
fun updateComboProductStatus(onStatus: (String, String) -> Unit, product: DishComboProduct, index: Int) {
    onStatus(product.comboProductId(), if (index == 0) "completed" else "pending")
}

/**
 * Uses the same two strings as updateComboProductStatus, so receivers handle one set of values for
 * orders and combo products.
 */
fun updateOrderStatus(onStatusChange: (String) -> Unit, completed: Boolean) {
    onStatusChange(if (completed) "completed" else "pending")
}

@Composable
fun OrderCardViewDivider() {
    // The fixed 20dp height with centred content leaves equal space above and below the line.
    Box(Modifier.fillMaxWidth().height(20.dp), contentAlignment = Alignment.Center) {
        Divider(color = AppColors.dividerColor())
    }
}

@Composable
fun TiledOrderView(
    split: Boolean,
    orders: List<OrderModel>,
    currentTime: Long,
    columnCount: Int,
    rowCount: Int,
    counts: Map<String, Int>,
    labels: List<String>,
    spacing: Int,
    selected: Boolean,
    stability: TiledLayoutStability,
    onAction: (() -> Unit)? = null,
) {
    // No bottom padding is applied, so content can reach the bottom edge. Each OrderViewItem gets
    // only its part's orders, not the full list.
    MeasuredOrderFlow(
        Modifier.fillMaxWidth().fillMaxHeight().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        orders,
        selected,
        onAction = onAction,
    ) { part ->
        OrderViewItem(
            Modifier,
            split,
            part.orders,
            currentTime,
            columnCount,
            rowCount,
            counts,
            labels,
            spacing,
            selected,
            null,
            true,
            part,
        )
    }
}
