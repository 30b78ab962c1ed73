package com.soldania.kds.order.ui

import androidx.compose.ui.layout.Placeable

private class TiledColumnsPlacement(
    private val columns: List<List<Pair<TiledContentSlice, Placeable>>>,
    private val itemWidth: Int,
    private val gap: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Each column is stacked top to bottom; columns are laid out left to right.
        columns.forEachIndexed { columnIndex, column ->
            var y = 0
            column.forEach { (_, placeable) ->
                with(scope) {
                    // x depends only on the column index. For example, itemWidth 300 and gap 16
                    // put column 2 at x = 632. placeRelative mirrors this in right-to-left
                    // layouts.
                    placeable.placeRelative(columnIndex * (itemWidth + gap), y)
                }
                // The gap is added after every item, including the last one in a column.
                y += placeable.height + gap
            }
        }
    }
}
