package com.soldania.kds.order

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.R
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
        assertEquals(listOf("o-101", "o-103"), model.pendingShowOrders.map { it.id })
        compose.onNodeWithText("Allergy: nuts").assertExists()
        compose.onNodeWithText("2x Cheeseburger (Large)").assertExists()
        compose.onNodeWithText("#A07").assertDoesNotExist()
    }

    @Test
    fun filterUrgeOnlyAndSearchNarrowTheList() {
        signIn("ABC123")
        val (_, model) = openBoard()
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
}
