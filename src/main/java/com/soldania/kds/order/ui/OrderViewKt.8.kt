/*
 * Renders status badges for an order and lays order cards out in fixed-width columns that fill the
 * available height and scroll horizontally. MeasuredOrderFlow first turns orders into card items,
 * then fits each item to the height by measuring trial parts through throwaway subcompositions. It
 * flows the resulting slices into columns and places them. Measured slices are cached in one map
 * that both the column flow and the final placement read, so each slice is composed and measured
 * once.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.soldania.kds.data.order.model.OrderModel

/**
 * When no provider sets this local, readers get the value of getDefaultOrderIndex().
 */
val LocalOrderColumnCount: ProvidableCompositionLocal<Int> = compositionLocalOf { getDefaultOrderIndex() }

@Composable
@Suppress("UNUSED_PARAMETER")
fun StatusView(
    showAdd: Boolean,
    model: OrderModel,
    undoAddDishIds: List<String> = emptyList(),
    handler: OrderActionHandler? = null
) {
    val columnCount = LocalOrderColumnCount.current
    // 主动催单
    if (model.is_urge && showAdd) StatusBadge(0, model)
    // 第一个状态行: delivered/eta 二选一
    if (model.order_type == "delivery" && model.delivered_at != 0L) StatusBadge(2, model)
    else if (model.order_type == "delivery" && model.estimated_driver_arrival_at != 0L) StatusBadge(5, model)
    // 第二个状态行: self_pick_up
    if (model.order_type == "self_pick_up") StatusBadge(4, model)
    // True when any pending dish is flagged as added; the badge also needs showAdd.
    val hasAdd = model.pending_dishes.any { it.is_add_dishes }
    if (showAdd && hasAdd) StatusBadge(1, model)
    // 订单在撤销列表中
    if (showAdd && undoAddDishIds.contains(model.id)) StatusBadge(3, model)
}

@Composable
fun MeasuredOrderFlow(
    modifier: Modifier,
    orders: List<OrderModel>,
    showAdd: Boolean,
    columnWidth: Dp = 288.dp,
    gap: Dp = 16.dp,
    onOrdersChanged: (() -> Unit)? = null,
    content: @Composable (OrderFlowPart) -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // Sizes are converted to whole pixels once; for example, 288.dp at density 2 becomes 576
        // px.
        val maxWidthPx = with(density) { maxWidth.roundToPx() }
        val columnWidthPx = with(density) { columnWidth.roundToPx() }
        val gapPx = with(density) { gap.roundToPx() }
        val items = toOrderCardItems(orders, showAdd)
        val scrollState = rememberScrollState()
        if (onOrdersChanged != null) {
            // 订单数量变化时回到起点并通知调用方
            LaunchedEffect(scrollState, orders.size) {
                scrollState.scrollTo(0)
                onOrdersChanged()
            }
        }

        SubcomposeLayout(
            modifier = Modifier.fillMaxHeight().horizontalScroll(scrollState).clipToBounds()
        ) { constraints ->
            if (constraints.maxHeight <= 0) {
                return@SubcomposeLayout layout(maxWidthPx, 0) {}
            }
            // The counter is shared by every item, so each probe gets its own slot id. subcompose
            // accepts a given slot id only once per measure pass.
            var probeIndex = 0
            // 按可用高度拆分卡片，用临时测量判断内容是否溢出
            val fittedItems = items.map { item ->
                fitItemToHeight(
                    item,
                    constraints.maxHeight,
                    { row -> rowKey(row, showAdd) },
                    { part ->
                        subcompose("overflow-probe-" + probeIndex++) { content(part) }
                            .single()
                            .measure(Constraints(minWidth = columnWidthPx, maxWidth = columnWidthPx))
                            .height
                    }
                )
            }
            // Keyed by slice and kept in insertion order. Height lookups during flowing and the
            // later placement both go through measureSlice, so no slice is subcomposed twice.
            val placeables = LinkedHashMap<OrderFlowSlice, Placeable>()
            val rowCounts = fittedItems.map { it.rows.size }

            // 每个切片只测量一次
            fun measureSlice(slice: OrderFlowSlice): Placeable = placeables.getOrPut(slice) {
                val part = partOf(slice, fittedItems)
                subcompose(slice) { content(part) }
                    .single()
                    .measure(Constraints(minWidth = columnWidthPx, maxWidth = columnWidthPx))
            }

            // A column may break only after a row that is not marked keepWithNext.
            val columns = flowIntoColumns(
                rowCounts,
                constraints.maxHeight,
                gapPx,
                { itemIndex, rowIndex -> !fittedItems[itemIndex].rows[rowIndex].keepWithNext },
                { slice ->
                    adjustedSliceHeight(
                        measureSlice(slice).height,
                        constraints.maxHeight,
                        fittedItems[slice.itemIndex].rows,
                        slice.rowRange
                    )
                }
            )
            val placedColumns = columns.map { column -> column.map { slice -> slice to measureSlice(slice) } }

            layout(
                maxOf(maxWidthPx, placedColumns.size * columnWidthPx + (placedColumns.size - 1).coerceAtLeast(0) * gapPx),
                constraints.maxHeight
            ) {
                placedColumns.forEachIndexed { columnIndex, column ->
                    var y = 0
                    for ((_, placeable) in column) {
                        // 过高的切片按比例缩小到可用高度
                        val height = placeable.height.coerceAtMost(constraints.maxHeight)
                        // For example, a 1200 px slice in 1000 px gets scale 0.833. The zero check
                        // avoids dividing by zero.
                        val scale = if (placeable.height == 0) 1f else height.toFloat() / placeable.height
                        placeable.placeRelativeWithLayer((columnWidthPx + gapPx) * columnIndex, y) {
                            scaleX = scale
                            scaleY = scale
                            // Scaling from the top-left corner keeps a shrunk slice anchored at
                            // its (x, y) position.
                            transformOrigin = TransformOrigin(0f, 0f)
                        }
                        // The next slice starts after the scaled height rather than the measured
                        // height.
                        y += height + gapPx
                    }
                }
            }
        }
    }
}
