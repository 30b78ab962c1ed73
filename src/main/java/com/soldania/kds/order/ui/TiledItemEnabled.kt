/*
 * A block is enabled only when it is not flagged keepWithNext; out-of-range indices throw.
 */
package com.soldania.kds.order.ui

private class TiledItemEnabled(
    private val sources: List<TiledContentSource>,
) : (Int, Int) -> Boolean {
    override fun invoke(sourceIndex: Int, blockIndex: Int): Boolean {
        return !sources[sourceIndex].blocks[blockIndex].keepWithNext
    }
}
