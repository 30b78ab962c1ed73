/*
 * Binds fixed display settings so that renderPart draws each TiledOrderPart as an OrderViewItem,
 * varying only the order and the part passed through as tiledContentPart.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class TiledOrderRenderer(
    private val expanded: Boolean,
    private val color: Long,
    private val firstIndex: Int,
    private val secondIndex: Int,
    private val counts: Map<String, Int>,
    private val labels: List<String>,
    private val lastIndex: Int,
    private val showHeader: Boolean,
    private val stability: OrderUiStability,
) {
    @Composable
    fun renderPart(part: TiledOrderPart) {
        // Fields map by position, not name: firstIndex to dishCount, secondIndex to orderCount and
        // lastIndex to splitLaneCount. The width is null and split-lane measurement is forced on.
        OrderViewItem(
            modifier = Modifier,
            expanded = expanded,
            order = part.order,
            color = color,
            dishCount = firstIndex,
            orderCount = secondIndex,
            dishQuantities = counts,
            comboNames = labels,
            splitLaneCount = lastIndex,
            showLaneHeader = showHeader,
            splitLaneWidth = null,
            useSplitLaneMeasurement = true,
            tiledContentPart = part,
        )
    }
}
