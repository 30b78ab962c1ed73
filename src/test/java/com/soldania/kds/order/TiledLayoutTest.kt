/*
 * Checks the tiled layout helpers directly, without a server or screen. One test builds an
 * eight-dish order, splits it at a height of 300 and packs it into columns. It uses fixed fake
 * measurements, then checks that the parts continue one another and show every dish once, in
 * order. The other test checks headerTone against its age thresholds.
 */
package com.soldania.kds.order

import androidx.compose.runtime.mutableStateListOf
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.ui.KdsHeaderTone
import com.soldania.kds.order.ui.TiledBlockType
import com.soldania.kds.order.ui.headerTone
import com.soldania.kds.order.ui.blockText
import com.soldania.kds.order.ui.buildTiledBlocks
import com.soldania.kds.order.ui.packColumns
import com.soldania.kds.order.ui.splitSourceToHeight
import com.soldania.kds.order.ui.toOrderSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TiledLayoutTest {
    @Test
    fun longOrderIsSplitIntoAFirstPartAndAContinuation() {
        val dishes = (1..8).map { DishModel(id = "d$it", name = "Dish $it", quantity = 1, status = "pending") }
        val order = OrderModel(id = "long", order_type = "dine_in", pending_dishes = mutableStateListOf(*dishes.toTypedArray()))
        // The fake height of a part is 40 plus 30 per block. A part of eight blocks fits (280),
        // but a ninth block takes it past the 300 limit (310).
        val source = splitSourceToHeight(buildTiledBlocks(listOf(order), false).single(), 300, { blockText(it, false) }) { part ->
            40 + 30 * part.blocks.size
        }
        val sources = listOf(source)
        // Packs one source by its block count at height 300, passing 16 as the fourth argument. A
        // column may only break after a block whose keepWithNext is false. A slice measures 30 per
        // block of its contentRange, so the range 0..4 measures 150.
        val columns = packColumns(listOf(source.blocks.size), 300, 16, { _, b -> !source.blocks[b].keepWithNext }) { slice ->
            30 * (slice.contentRange.last - slice.contentRange.first + 1)
        }
        val parts = columns.flatten().map { toOrderSegment(it, sources) }
        assertTrue(parts.size >= 2)
        assertEquals(false, parts.first().continuation)
        assertTrue(parts.drop(1).all { it.continuation })
        // The DISH_HEADER blocks of all parts, joined in order, must list d1 to d8 exactly once
        // each. This catches a dish lost or repeated at a split.
        val shown = parts.flatMap { part -> part.blocks.filter { it.type == TiledBlockType.DISH_HEADER }.map { it.dish.id } }
        assertEquals(dishes.map { it.id }, shown)
    }

    @Test
    fun headerToneFollowsAgeAgainstTheThresholds() {
        // With true first and thresholds 5 and 10, age 4 is NORMAL but age 5 is already WARNING,
        // so the bound is inclusive. Age 45 against thresholds 15 and 30 is OVERDUE. A false first
        // argument gives COMPLETED, and a true last argument gives CANCELLED even at age 1.
        assertEquals(KdsHeaderTone.NORMAL, headerTone(true, 4, 5, 10, false))
        assertEquals(KdsHeaderTone.WARNING, headerTone(true, 5, 5, 10, false))
        assertEquals(KdsHeaderTone.OVERDUE, headerTone(true, 45, 15, 30, false))
        assertEquals(KdsHeaderTone.COMPLETED, headerTone(false, 45, 15, 30, false))
        assertEquals(KdsHeaderTone.CANCELLED, headerTone(true, 1, 15, 30, true))
    }
}
