/*
 * Captures shared display settings once, so renderPart can draw any TiledOrderPart as an
 * OrderViewItem. Only the part's order and the part itself change from call to call.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class SplitOrderLaneRenderer(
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
        // firstIndex goes to dishCount, secondIndex to orderCount and lastIndex to splitLaneCount.
        // splitLaneWidth stays null while useSplitLaneMeasurement is always true.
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
