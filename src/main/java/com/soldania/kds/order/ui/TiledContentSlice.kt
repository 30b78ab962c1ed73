/*
 * Names which of one order's blocks one column shows.
 */
package com.soldania.kds.order.ui

/**
 * A run of one order's content blocks placed in a single column.
 */
internal data class TiledContentSlice(
    val orderIndex: Int,
    val contentRange: IntRange,
    val isLastPart: Boolean,
) {
    /**
     * True only for a non-empty continuation slice after block zero.
     */
    val hasContent: Boolean get() = !contentRange.isEmpty() && contentRange.first > 0
}
