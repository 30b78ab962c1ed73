package com.soldania.kds.order

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.ui.TiledBlockType
import com.soldania.kds.order.ui.blockText
import com.soldania.kds.order.ui.buildTiledBlocks
import com.soldania.kds.order.ui.packColumns
import com.soldania.kds.order.ui.splitSourceToHeight
import com.soldania.kds.order.ui.toOrderSegment
import com.soldania.kds.testing.closeBoards
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import androidx.compose.runtime.mutableStateListOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LayoutsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun longOrderIsSplitIntoAFirstPartAndAContinuation() {
        val dishes = (1..8).map { DishModel(id = "d$it", name = "Dish $it", quantity = 1, status = "pending") }
        val order = OrderModel(id = "long", order_type = "dine_in", pending_dishes = mutableStateListOf(*dishes.toTypedArray()))
        val source = splitSourceToHeight(buildTiledBlocks(listOf(order), false).single(), 300, { blockText(it, false) }) { part ->
            40 + 30 * part.blocks.size
        }
        val sources = listOf(source)
        val columns = packColumns(listOf(source.blocks.size), 300, 16, { _, b -> !source.blocks[b].keepWithNext }) { slice ->
            30 * (slice.contentRange.last - slice.contentRange.first + 1)
        }
        val parts = columns.flatten().map { toOrderSegment(it, sources) }
        assertTrue(parts.size >= 2)
        assertEquals(false, parts.first().continuation)
        assertTrue(parts.drop(1).all { it.continuation })
        val shown = parts.flatMap { part -> part.blocks.filter { it.type == TiledBlockType.DISH_HEADER }.map { it.dish.id } }
        assertEquals(dishes.map { it.id }, shown)
    }

    @Test
    fun splitLanesPutTheTopTypesAboveTheRest() {
        val server = startStandIn()
        try {
            signIn("ABC123")
            val (_, model) = openBoard()
            compose.runOnIdle {
                model.hiddenStatuses.value = setOf("takeaway")
                model.displayMode.value = 2
            }
            compose.waitUntil(5000) { compose.onAllNodesWithText("#A07").fetchSemanticsNodes().isNotEmpty() }
            // the tiled flow also measures cards it does not place; only placed ones count
            fun topOf(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes()
                .filter { it.layoutInfo.isPlaced }.minOf { it.boundsInRoot.top }
            val top = topOf("#A07")
            val bottom = topOf("Allergy: nuts")
            assertTrue("takeaway card above the dine-in card", top < bottom)
        } finally {
            closeBoards()
            server.stop()
        }
    }
}
