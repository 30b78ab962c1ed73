/*
 * Pure helpers for laying out kitchen tickets. They decide header actions and colors, seat
 * headings and dish ordering per order. `splitIntoColumns` packs the content of consecutive orders
 * into height-limited columns as slices, and `buildColumnSlice` turns one slice into a renderable
 * part.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel

internal fun hasPendingDishes(pendingDishCount: Int) = pendingDishCount > 0

/**
 * Header shows only when the slice has content and footer only on an order's final part; dishes
 * stay empty because content comes from the sliced blocks.
 */
internal fun buildColumnSlice(
    slice: TiledContentSlice,
    sources: List<TiledContentSource>
): TiledOrderPart {
    val source = sources[slice.orderIndex]
    return TiledOrderPart(
        order = source.order,
        dishes = emptyList(),
        showHeader = slice.hasContent,
        showFooter = slice.isLastPart,
        contentBlocks = if (slice.contentRange.isEmpty()) emptyList() else source.blocks.slice(slice.contentRange)
    )
}

internal fun KdsOptionText.canUseKeywordHighlight(): Boolean {
    return type == KdsOptionType.MODIFIER || type == KdsOptionType.ADD_ON
}

internal fun KdsOptionText.usesTicketOptionColor(): Boolean {
    return type != KdsOptionType.PIZZA_TOPPING
}

/**
 * Completion is checked first, so a non-pending order offers recall even if cancelled; only
 * pending cancelled orders get no action.
 */
internal fun headerAction(isPending: Boolean, isCancelled: Boolean): KdsHeaderAction {
    return when {
        !isPending -> KdsHeaderAction.RECALL
        isCancelled -> KdsHeaderAction.NONE
        else -> KdsHeaderAction.COMPLETE
    }
}

/**
 * Cancelled wins over every other state. With yellowTime 5 and redTime 10: 4 minutes gives NORMAL,
 * 7 gives WARNING and 10 gives OVERDUE.
 */
internal fun headerTone(
    isPending: Boolean,
    durationMinutes: Long,
    yellowTime: Int,
    redTime: Int,
    isCancelled: Boolean
): KdsHeaderTone {
    return when {
        isCancelled -> KdsHeaderTone.CANCELLED
        !isPending -> KdsHeaderTone.COMPLETED
        durationMinutes < yellowTime -> KdsHeaderTone.NORMAL
        durationMinutes < redTime -> KdsHeaderTone.WARNING
        else -> KdsHeaderTone.OVERDUE
    }
}

/**
 * Example: one order of 3 items at 40 each, max 100, breaks anywhere: the first column gets items
 * 0..1 (80), because adding item 2 would reach 120; the second column gets 2..2.
 */
internal fun splitIntoColumns(
    contentCounts: List<Int>,
    maxColumnHeight: Int,
    verticalGap: Int,
    canBreakAfter: (orderIndex: Int, contentIndex: Int) -> Boolean,
    heightOf: (TiledContentSlice) -> Int
): List<List<TiledContentSlice>> {
    if (contentCounts.isEmpty()) return emptyList()
    val columns = mutableListOf<List<TiledContentSlice>>()
    var column = mutableListOf<TiledContentSlice>()
    var columnHeight = 0

    fun createSlice(orderIndex: Int, contentCount: Int, range: IntRange): TiledContentSlice {
        return TiledContentSlice(
            orderIndex = orderIndex,
            contentRange = range,
            isLastPart = contentCount == 0 || range.last == contentCount - 1
        )
    }

    fun isBreakAllowed(orderIndex: Int, contentCount: Int, contentIndex: Int) =
        contentIndex == contentCount - 1 || canBreakAfter(orderIndex, contentIndex)

    fun flushColumn() {
        if (column.isNotEmpty()) columns += column
        column = mutableListOf()
        columnHeight = 0
    }

    contentCounts.forEachIndexed { orderIndex, count ->
        val contentCount = count.coerceAtLeast(0)
        var start = 0
        do {
            // The smallest legal part ends at the first allowed break; the last index always
            // allows one, so `first` cannot fail.
            var end = if (contentCount == 0) -1 else (start until contentCount).first { contentIndex ->
                isBreakAllowed(orderIndex, contentCount, contentIndex)
            }
            // A zero-count order still yields one empty slice marked as its last part, because the
            // do-while runs once.
            val partRange = if (contentCount == 0) IntRange.EMPTY else start..end
            var partSlice = createSlice(orderIndex, contentCount, partRange)
            val partExtra = if (column.isEmpty()) 0 else verticalGap
            var partHeight = heightOf(partSlice)
            // A part that overflows starts a new column, but a part too tall for an empty column
            // is still placed there alone.
            if (column.isNotEmpty() && columnHeight + partExtra + partHeight > maxColumnHeight) { flushColumn() }
            val availableHeight = maxColumnHeight - columnHeight - if (column.isEmpty()) 0 else verticalGap
            // Grow the part up to the furthest break point that still fits into the column.
            if (contentCount > 0 && partHeight <= availableHeight) {
                // Only break points are tried, and growth stops at the first one that no longer
                // fits.
                for (contentIndex in end + 1 until contentCount) {
                    if (!isBreakAllowed(orderIndex, contentCount, contentIndex)) continue
                    val candidateSlice = createSlice(orderIndex, contentCount, start..contentIndex)
                    val candidateHeight = heightOf(candidateSlice)
                    if (candidateHeight <= availableHeight) { end = contentIndex; partSlice = candidateSlice; partHeight = candidateHeight } else { break }
                }
            }
            val addedGap = if (column.isEmpty()) 0 else verticalGap
            column.add(partSlice)
            columnHeight += addedGap + partHeight
            start = end + 1
            // Once an order is split, its remainder always begins in a fresh column.
            if (start < contentCount) { flushColumn() }
        } while (start < contentCount)
    }
    flushColumn()
    return columns
}

/**
 * Returns the seat only on the first dish of a run of equal seats: seats A, A, B give "A", null,
 * "B"; blank or missing seats give null.
 */
internal fun seatHeaderFor(isSeatOrder: Boolean, dishes: List<DishModel>, index: Int): String? {
    if (!isSeatOrder) return null
    val cur = dishes.getOrNull(index)?.seat_number ?: return null
    if (cur.isBlank() || (index != 0 && dishes[index - 1].seat_number == cur)) return null
    return cur
}

/**
 * Seat orders keep their group order; other orders list pending, then completed, then cancelled
 * dishes.
 */
internal fun pairOrdersWithDishes(orders: List<OrderModel>): List<Pair<OrderModel, List<DishModel>>> {
    return orders.map { order ->
        order to when {
            order.isSeatOrder() -> order.dishListWithSeat.flatMap { g -> g.dishes }
            else -> order.pending_dishes + order.completed_dishes + order.cancelled_dishes
        }
    }
}
