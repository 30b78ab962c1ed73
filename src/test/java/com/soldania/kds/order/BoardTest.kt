package com.soldania.kds.order

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.R
import com.soldania.kds.testing.act
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class BoardTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = startStandIn()

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    @Test
    fun boardShowsThePendingOrdersOfTheTypesTheDeviceDisplays() {
        signIn("PASS01")
        val (_, model) = openBoard()
        // Only o-101 and o-103, in this order, are pending for the PASS01 device, so no #A07 card
        // may be drawn.
        assertEquals(listOf("o-101", "o-103"), model.pendingShowOrders.map { it.id })
        compose.onNodeWithText("Allergy: nuts").assertExists()
        compose.onNodeWithText("2x Cheeseburger (Large)").assertExists()
        compose.onNodeWithText("#A07").assertDoesNotExist()
    }

    @Test
    fun filterUrgeOnlyAndSearchNarrowTheList() {
        signIn("ABC123")
        val (_, model) = openBoard()
        // State is set on the idle main thread and filterOrders applies it at once, so the list is
        // read without waiting.
        compose.runOnIdle {
            model.selectedFilterTitle.value = R.string.filter_takeaway
            model.filterOrders()
        }
        assertEquals(listOf("o-102"), model.pendingShowOrders.map { it.id })
        compose.runOnIdle {
            model.selectedFilterTitle.value = R.string.filter_all
            model.isUrgeOnly.value = true
            model.filterOrders()
        }
        assertEquals(listOf("o-102"), model.pendingShowOrders.map { it.id })
        compose.runOnIdle {
            model.isUrgeOnly.value = false
            model.searchQuery.value = "12"
            // Unlike filterOrders, search is awaited before asserting; 12 matches only o-101.
            model.search()
        }
        waitFor { model.pendingShowOrders.map { it.id } == listOf("o-101") }
        assertEquals(listOf("o-101"), model.pendingShowOrders.map { it.id })
        compose.runOnIdle {
            model.searchQuery.value = "A07"
            model.search()
        }
        waitFor { model.pendingShowOrders.map { it.id } == listOf("o-102") }
        assertEquals(listOf("o-102"), model.pendingShowOrders.map { it.id })
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun aTappedSeatDishCompletesAndItsCollapsedSeatListsOnlyUnfinishedDishes() {
        signIn("PASS01")
        openBoard()
        compose.onNodeWithText("Seat 1").assertExists()
        compose.onNodeWithText("Collapse").assertDoesNotExist()
        // Reads o-103 from the server as JSON text and checks that its one Salad is marked
        // completed.
        fun saladStatus() = server.orderState("o-103")!!.toString().contains("\"name\":\"Salad\",\"quantity\":1,\"status\":\"completed\"")
        act({ compose.onNodeWithText("1x Salad").performClick() }, ::saladStatus)
        // A completed dish leaves the collapsed seat, while the unfinished soup stays.
        waitFor { compose.onAllNodesWithText("1x Salad").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("1x Soup").assertExists()
        // Show all items brings completed dishes back, and Collapse hides them again.
        compose.onNodeWithText("Show all items").performClick()
        compose.onNodeWithText("1x Salad").assertExists()
        compose.onNodeWithText("Collapse").performClick()
        compose.onNodeWithText("1x Salad").assertDoesNotExist()
    }
}
