/*
 * Wraps the measuring of one tiled slice as a (TiledContentSlice) -> Int function, so callers get
 * only the height of what subcomposeSlice returns for that slice.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope

/**
 * Holds every subcomposeSlice input except the slice, so each call needs only the slice.
 */
private class SliceHeightMeasurer(
    private val slots: Map<TiledContentSlice, Placeable>,
    private val sources: List<TiledContentSource>,
    private val scope: SubcomposeMeasureScope,
    private val maxWidth: Int,
    private val content: @Composable (TiledOrderPart) -> Unit,
) : (TiledContentSlice) -> Int {
    /**
     * Passes the slice as the last argument; the width of the result is dropped.
     */
    override fun invoke(it: TiledContentSlice): Int {
        val measured = subcomposeSlice(
            slots,
            sources,
            scope,
            maxWidth,
            content,
            it,
        )
        return measured.height
    }
}
