/*
 * Turns kitchen orders into text blocks and lays them out in fixed-height columns for a tiled
 * display. splitSourceToHeight first cuts each order's blocks so that pieces can fit a column,
 * using caller-supplied measuring callbacks and cutting text at character or line boundaries.
 * packColumns then greedily fills columns with index ranges of those blocks, and toOrderSegment
 * turns each range back into renderable blocks. A block's keepWithNext flag ties it to the next
 * block, and such a group is split only when it cannot fit whole. The remaining helpers format
 * titles, quantities, seat labels and header state for the same display.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishComboProduct
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import java.text.BreakIterator
import java.util.Locale

// Expand a packed range of block contents back into the renderer's order-part row.
internal fun toOrderSegment(slice: TiledContentSlice, sources: List<TiledContentSource>): TiledOrderPart {
    // Indexes sources directly, so slice.orderIndex must be a valid position in sources, as
    // produced by packColumns over the same order list.
    val source = sources[slice.orderIndex]
    return TiledOrderPart(
        source.order,
        emptyList(),
        continuation = slice.hasContent,
        isLastPart = slice.isLastPart,
        blocks = if (slice.contentRange.isEmpty()) emptyList() else source.blocks.slice(slice.contentRange),
    )
}

/**
 * Two points smaller than the dish font, but never below 10; for example 16 gives 14 and 11 gives
 * 10.
 */
internal fun cappedFontSize(dishFontSize: Int): Int {
    return (dishFontSize - 2).coerceAtLeast(10)
}

/**
 * Returns the trimmed spec, or null when it is blank or equals "Default" in any case; " Large "
 * gives "Large" and " default " gives null.
 */
internal fun normalizeSpec(spec: String): String? {
    val safeSpec = spec.trim()
    return safeSpec
        .takeUnless { safeSpec.isEmpty() || safeSpec.equals("Default", ignoreCase = true) }
}

// Split one source by repeatedly probing block-prefix heights through the
// caller-provided measurement callbacks, producing parts that should stay within a column.
internal fun splitSourceToHeight(
    source: TiledContentSource,
    maxHeight: Int,
    textOf: (TiledDishBlock) -> String,
    heightOf: (TiledOrderPart) -> Int,
): TiledContentSource {
    // A non-positive limit disables splitting and returns the source unchanged.
    if (maxHeight <= 0) return source

    // Mutable copy that grows as text blocks are cut in two and ticket-start markers are inserted;
    // blockIndex is the first block of the part currently being measured.
    val blocks = source.blocks.toMutableList()
    // Keyed by the block's full text, so the remainder pieces of an already cut block reuse the
    // same character boundaries.
    val boundariesCache = LinkedHashMap<String, List<Int>>()
    var blockIndex = 0

    // Builds the candidate part from blockIndex to endIndex; hasContent marks a continuation part,
    // and finalBlock swaps in a trial version of the last block with a shorter text range.
    fun buildSegment(
        endIndex: Int,
        finalBlock: TiledDishBlock? = null,
    ) = TiledOrderPart(
        source.order,
        emptyList(),
        continuation = blockIndex > 0,
        isLastPart = endIndex == blocks.lastIndex,
        blocks = blocks.subList(blockIndex, endIndex + 1).toMutableList().also { list ->
            if (finalBlock != null) list[list.lastIndex] = finalBlock
        },
    )

    while (blockIndex < blocks.size) {
        // Finds the end of the keepWithNext group that starts at blockIndex; the last block always
        // qualifies, so first never throws.
        val completeSegmentEnd = (blockIndex until blocks.size).first { endIndex ->
            endIndex == blocks.lastIndex || !blocks[endIndex].keepWithNext
        }
        // A group that fits whole becomes one part and the loop moves past it.
        if (heightOf(buildSegment(completeSegmentEnd)) <= maxHeight) {
            blockIndex = completeSegmentEnd + 1
            continue
        }

        var isSplitHandled = false
        for (index in blockIndex..completeSegmentEnd) {
            val current = blocks[index]
            // Before cutting any text, tries to end the part just after a dish header or combo
            // block inside the group, provided everything up to it fits.
            if (
                index < completeSegmentEnd &&
                current.type in listOf(TiledBlockType.DISH_HEADER, TiledBlockType.COMBO) &&
                heightOf(buildSegment(index)) <= maxHeight
            ) {
                // Clearing keepWithNext ends the group here, so the next pass measures a shorter
                // group that fits and advances past it.
                blocks[index] = current.copy(keepWithNext = false)
                isSplitHandled = true
                break
            }

            val text = textOf(current)
            if (text.isNotEmpty()) {
                val range = current.textRange ?: text.indices
                val boundaries = boundariesCache.getOrPut(text) {
                    // Character (grapheme) boundaries keep a cut from landing inside a multi-unit
                    // character.
                    val iterator = BreakIterator.getCharacterInstance(Locale.ROOT)
                    iterator.setText(text)
                    buildList {
                        var boundary = iterator.first()
                        while (boundary != BreakIterator.DONE) {
                            add(boundary)
                            boundary = iterator.next()
                        }
                    }
                }
                // Candidates lie strictly inside the range: the start is excluded so the prefix is
                // never empty, and the end is excluded because the whole group already failed to
                // fit; for text "abcd" and range 0..3, boundaries 0..4 give candidate indices
                // 1..3, that is prefixes "a", "ab" and "abc".
                var low = boundaries.binarySearch(range.first) + 1
                var high = boundaries.binarySearch(range.last + 1) - 1
                var bestBoundary = -1
                // Binary search for the last character boundary whose prefix still fits.
                while (low <= high) {
                    val mid = (low + high) / 2
                    if (
                        heightOf(
                            buildSegment(
                                index,
                                current.copy(
                                    keepWithNext = false,
                                    textRange = range.first until boundaries[mid],
                                ),
                            ),
                        ) <= maxHeight
                    ) {
                        bestBoundary = boundaries[mid]
                        low = mid + 1
                    } else {
                        high = mid - 1
                    }
                }
                // Cuts only when some non-empty prefix fits; otherwise the next block in the group
                // is tried.
                if (bestBoundary > range.first) {
                    val lineIterator = BreakIterator.getLineInstance(Locale.ROOT)
                    lineIterator.setText(text)
                    // Moves the cut back to the last line-break opportunity at or before the best
                    // character boundary, so "Extra cheese" that fits up to "Extra che" is cut
                    // after "Extra " instead.
                    val lineBoundary = lineIterator.preceding(bestBoundary + 1)
                    if (lineBoundary > range.first && boundaries.binarySearch(lineBoundary) >= 0) {
                        bestBoundary = lineBoundary
                    }
                    blocks[index] = current.copy(
                        keepWithNext = false,
                        textRange = range.first until bestBoundary,
                    )
                    // The remainder keeps the block's original keepWithNext and becomes the start
                    // of the next part once the shortened prefix is accepted on the next pass.
                    blocks.add(index + 1, current.copy(textRange = bestBoundary..range.last))
                    isSplitHandled = true
                    break
                }
            }

            if (index == completeSegmentEnd) break
        }
        if (isSplitHandled) continue

        // When the first part cannot be split, prepend a ticket-start block if it fits on its own.
        if (
            blockIndex == 0 &&
            blocks.first().type != TiledBlockType.TICKET_START &&
            heightOf(
                TiledOrderPart(
                    source.order,
                    emptyList(),
                    blocks = listOf(
                        TiledDishBlock(TiledBlockType.TICKET_START, blocks.first().dish),
                    ),
                ),
            ) <= maxHeight
        ) {
            blocks.add(0, TiledDishBlock(TiledBlockType.TICKET_START, blocks.first().dish))
            continue
        }
        // When nothing can be cut, the group is left whole even though it is taller than
        // maxHeight, and splitting moves on, so the loop always ends.
        blockIndex = completeSegmentEnd + 1
    }
    return source.copy(blocks = blocks)
}

// Pack order slices into columns, splitting an order only at allowed break points.
internal fun packColumns(
    contentCounts: List<Int>,
    maxColumnHeight: Int,
    verticalGap: Int,
    canBreakAfter: (orderIndex: Int, blockIndex: Int) -> Boolean,
    heightOf: (TiledContentSlice) -> Int,
): List<List<TiledContentSlice>> {
    // No orders gives no columns.
    if (contentCounts.isEmpty()) return emptyList()
    val columns = mutableListOf<List<TiledContentSlice>>()
    var currentSlices = mutableListOf<TiledContentSlice>()
    var currentHeight = 0

    // Finish a column: stash it and reset incremental state.
    fun flushColumn() {
        // An empty column is never emitted, so calling this twice in a row is harmless.
        if (currentSlices.isNotEmpty()) columns += currentSlices
        currentSlices = mutableListOf()
        currentHeight = 0
    }

    fun sliceFor(
        orderIndex: Int,
        blockCount: Int,
        contentRange: IntRange,
    ) = TiledContentSlice(
        orderIndex = orderIndex,
        contentRange = contentRange,
        // A zero-block slice still counts as the order's last part.
        isLastPart = blockCount == 0 || contentRange.last == blockCount - 1,
    )

    fun canBreak(blockCount: Int, orderIndex: Int, blockIndex: Int) =
        blockIndex == blockCount - 1 || canBreakAfter(orderIndex, blockIndex)

    // Each order is placed as one or more slices; an order with zero (or negative) blocks still
    // gets one empty slice, because the do-while runs once.
    contentCounts.forEachIndexed { orderIndex, rawBlockCount ->
        val blockCount = rawBlockCount.coerceAtLeast(0)
        var startBlock = 0
        // Each pass takes the shortest slice ending at a break point, moves to a new column if it
        // does not fit after what is already there, then grows it while it fits.
        do {
            // Start from the first allowed break point after the current start block.
            var endBlock = if (blockCount == 0) {
                -1
            } else {
                (startBlock until blockCount).first { canBreak(blockCount, orderIndex, it) }
            }
            var candidate = sliceFor(
                orderIndex,
                blockCount,
                if (blockCount == 0) IntRange.EMPTY else startBlock..endBlock,
            )
            // The gap only separates slices, so the first slice in a column has none.
            val gap = if (currentSlices.isEmpty()) 0 else verticalGap
            var candidateHeight = heightOf(candidate)
            if (currentSlices.isNotEmpty() && currentHeight + gap + candidateHeight > maxColumnHeight) {
                flushColumn()
            }

            // Measured after any flush; with maxColumnHeight 100, currentHeight 60 and gap 8 the
            // slice may use 32.
            val remainingHeight = maxColumnHeight - currentHeight - if (currentSlices.isEmpty()) 0 else verticalGap
            // A slice taller than the remaining space is still placed on its own, so an oversize
            // slice occupies a column rather than being dropped.
            if (blockCount > 0 && candidateHeight <= remainingHeight) {
                // Extend the slice to later break points while it still fits the column.
                for (blockIndex in (endBlock + 1) until blockCount) {
                    if (canBreak(blockCount, orderIndex, blockIndex)) {
                        val measuredHeight = heightOf(sliceFor(orderIndex, blockCount, startBlock..blockIndex))
                        // Stops at the first later break point whose slice would overflow and
                        // keeps the last size that fit.
                        if (measuredHeight > remainingHeight) break
                        candidateHeight = measuredHeight
                        endBlock = blockIndex
                    }
                }
            }

            candidate = sliceFor(orderIndex, blockCount, if (blockCount == 0) IntRange.EMPTY else startBlock..endBlock)
            currentSlices += candidate
            // The gap is added only when this slice is not the first in the column, matching the
            // gap used for remainingHeight.
            currentHeight += (if (currentSlices.size == 1) 0 else verticalGap) + candidateHeight
            startBlock = endBlock + 1
            // An order that continues is always moved to a fresh column, so each continuation
            // slice starts a column.
            if (startBlock < blockCount) flushColumn()
        } while (startBlock < blockCount)
    }
    // Emits the last, partly filled column.
    flushColumn()
    return columns
}

/**
 * Zero or negative counts mean no pending dishes.
 */
internal fun hasPendingDishes(pendingDishCount: Int): Boolean = pendingDishCount > 0

/** Seat orders show a seat label only where the seat number changes. */
internal fun seatLabelAt(isSeatOrder: Boolean, dishes: List<DishModel>, index: Int): String? {
    // Seat numbers ["1", "1", "2"] give labels "1", null, "2"; blank seat numbers and out-of-range
    // indices give null.
    if (!isSeatOrder) return null
    return dishes.getOrNull(index)?.seat_number
        ?.takeIf(String::isNotBlank)
        ?.takeIf { index == 0 || dishes[index - 1].seat_number != it }
}

/**
 * Gives "3x" for 3; a quantity of 1 shows "1x" only with includeSingle, and zero or negative gives
 * an empty string.
 */
internal fun formatQuantity(quantity: Int, includeSingle: Boolean = false): String =
    if (quantity > 1 || includeSingle && quantity > 0) "${quantity}x" else ""

// Pulls a leading "2x " or trailing " x2" quantity out of the name.
internal fun parseQuantityAndName(quantity: Int, name: String): DishTextPair {
    // "2x Fries" with quantity 1 gives ("2x", "Fries"); "Fries x2" with quantity 3 gives ("3x",
    // "Fries"), because a passed quantity above 1 wins over the parsed one.
    val text = name.trim()
    if (text.isEmpty()) return DishTextPair("", "")
    val prefix = Regex("(?i)^(\\d+)x\\s+").find(text)
    val suffix = Regex("(?i)\\s+x\\s*(\\d+)\\s*$").find(text)
    // A leading count takes priority, and only the matched part is removed from the name.
    val matched = prefix ?: suffix
    val cleanText = matched?.let { text.removeRange(it.range).trim() } ?: text
    val parsedQuantity = matched?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
    return DishTextPair(
        quantity = formatQuantity(if (quantity > 1) quantity else parsedQuantity),
        text = cleanText,
    )
}

internal fun KdsOptionText.isModifierOrAddOn() = type == KdsOptionType.MODIFIER || type == KdsOptionType.ADD_ON

internal fun KdsOptionText.isNotPizzaTopping() = type != KdsOptionType.PIZZA_TOPPING

internal fun formatComboTitle(product: DishComboProduct, displayOptionTitle: Boolean): String {
    val spec = product.spec.trim()
    // "Latte" with spec "Large" becomes "Latte (Large)" unless option titles are shown or the spec
    // is blank or "Default".
    return if (displayOptionTitle || spec.isEmpty() || spec.equals("Default", ignoreCase = true)) {
        product.name
    } else {
        "${product.name} (${spec})"
    }
}

internal fun formatDishTitle(dish: DishModel, displayOptionTitle: Boolean): String {
    val spec = dish.spec.trim()
    return if (displayOptionTitle || spec.isEmpty() || spec.equals("Default", ignoreCase = true)) {
        dish.name
    } else {
        "${dish.name} (${spec})"
    }
}

/**
 * Completed orders can always be recalled, even when cancelled; a pending cancelled order has no
 * action.
 */
internal fun headerAction(isPending: Boolean, isCancelled: Boolean): KdsHeaderAction = when {
    !isPending -> KdsHeaderAction.RECALL
    isCancelled -> KdsHeaderAction.NONE
    else -> KdsHeaderAction.COMPLETE
}

/** Select the header tone from the order state and its age against the yellow and red thresholds. */
internal fun headerTone(
    isPending: Boolean,
    durationMinutes: Long,
    yellowTime: Int,
    redTime: Int,
    isCancelled: Boolean,
): KdsHeaderTone = when {
    // Cancellation and completion override age; with yellowTime 5 and redTime 10, 4 minutes is
    // NORMAL, 5 to 9 is WARNING and 10 or more is OVERDUE.
    isCancelled -> KdsHeaderTone.CANCELLED
    !isPending -> KdsHeaderTone.COMPLETED
    durationMinutes < yellowTime -> KdsHeaderTone.NORMAL
    durationMinutes < redTime -> KdsHeaderTone.WARNING
    else -> KdsHeaderTone.OVERDUE
}

/** True for an added dish that is still pending on a pending, non-cancelled order. */
internal fun isPendingAddDish(dish: DishModel, isPendingOrder: Boolean, isCancelled: Boolean): Boolean =
    dish.is_add_dishes && dish.status == "pending" && isPendingOrder && !isCancelled

/** Pair each order with all of its dishes, flattened across seats for seat orders. */
internal fun pairOrdersWithDishes(orders: List<OrderModel>): List<Pair<OrderModel, List<DishModel>>> =
    orders.map { order ->
        val dishes = if (order.isSeatOrder) {
            // Seat orders take their dishes from the per-seat grouping, in seat order.
            order.dishListWithSeat.flatMap { it.dishes }
        } else {
            // Other orders list pending dishes first, then completed, then cancelled.
            order.pending_dishes + order.completed_dishes + order.cancelled_dishes
        }
        order to dishes
    }

/**
 * textRange is inclusive, so the substring end is last + 1; a null range returns the full text.
 */
internal fun TiledDishBlock.sliceTextForBlock(fullText: String = text): String =
    textRange?.let { fullText.substring(it.first, it.last + 1) } ?: fullText

/**
 * When every block in the range except the last is keepWithNext, the range is one unbreakable
 * group and its height is capped at maxHeight so it counts as filling no more than a column;
 * single-block and empty ranges are always capped.
 */
internal fun resolveBlockHeight(
    rawHeight: Int,
    maxHeight: Int,
    blocks: List<TiledDishBlock>,
    range: IntRange,
): Int = if ((range.first until range.last).all { blocks[it].keepWithNext }) rawHeight.coerceAtMost(maxHeight) else rawHeight

internal fun blockText(
    block: TiledDishBlock,
    displayOptionTitle: Boolean,
): String = when (block.type) {
    TiledBlockType.DISH_HEADER -> {
        // Weighted dishes get a prefix such as "(500g) " ahead of the title.
        val weight = if (block.dish.is_weight_dishes) "(${block.dish.weight}${block.dish.weight_unit}) " else ""
        weight + formatDishTitle(block.dish, displayOptionTitle)
    }

    // Passing 0 keeps only a count written in the name; the block's own quantityText wins when
    // set, and empty parts are dropped before joining.
    TiledBlockType.COMBO -> parseQuantityAndName(0, block.text).let {
        listOf(block.quantityText.ifEmpty { it.quantity }, it.text)
            .filter(String::isNotEmpty)
            .joinToString(" ")
    }

    TiledBlockType.REMARK -> block.text
    // Block types without a case give empty text.
    TiledBlockType.PORTION -> block.text
    else -> ""
}
