/*
 * Drives the board's dish and order status flow end to end against the server from startStandIn,
 * which each test instance starts afresh. A test signs in, opens the board and triggers a change
 * through the view model or handleCardClick. It then checks both the server's copy of the order
 * and the order ids kept in the app's Room database. act repeats an action until the server shows
 * its effect, and waitFor runs the main looper until the board and the store catch up. After each
 * test, closeScreens runs before server.stop, so the screens and their realtime connections close
 * while the server is still up.
 */
package com.soldania.kds.order

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.data.order.local.KdsDatabase
import com.soldania.kds.order.ui.handleCardClick
import com.soldania.kds.testing.act
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import kotlinx.coroutines.runBlocking
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DishStatusTest {
    private val server = startStandIn()

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * Builds its own Room instance on the "kds.db" file, reads the ids of up to 50 recent orders
     * and closes it again. Each call therefore sees whatever the app has written so far; the tests
     * read this as the set of finished orders kept locally.
     */
    private fun storedIds(): List<String> = runBlocking {
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), KdsDatabase::class.java, "kds.db").build()
        db.orderDao().findRecent(50).map { it.orderId }.also { db.close() }
    }

    @Test
    fun completingTheLastDishMovesTheOrderToCompletedAndRecallBringsItBack() {
        signIn("ABC123")
        val (_, model) = openBoard()
        val order = model.pendingOrders.first { it.id == "o-102" }
        // Completes o-102's first pending dish, which the test expects to be its last one. With
        // pending_dishes then empty, the server marks the whole order completed.
        act({ model.changeDishStatus(order.pending_dishes.first(), order, "completed") }) {
            server.orderState("o-102")!!["status"].asString == "completed"
        }
        // The board drops the order from its pending list and writes it to the store on its own
        // schedule, so both are awaited before anything is asserted.
        waitFor { model.pendingOrders.none { it.id == "o-102" } && storedIds().contains("o-102") }
        assertEquals("completed", server.orderState("o-102")!!["status"].asString)
        assertTrue(model.allOrders.any { it.id == "o-102" })
        assertEquals(listOf("o-102"), storedIds())

        // handleCardClick is called here with false on the card from allOrders, and with true on a
        // pending card in the other test. On this completed order it is expected to set the
        // server's status back to pending and to remove the stored copy.
        act({ handleCardClick(false, null, model, model.allOrders.first { it.id == "o-102" }) }) {
            server.orderState("o-102")!!["status"].asString == "pending"
        }
        waitFor { model.pendingOrders.any { it.id == "o-102" } }
        assertEquals("pending", server.orderState("o-102")!!["status"].asString)
        waitFor { storedIds().isEmpty() }
        assertEquals(emptyList<String>(), storedIds())
    }

    @Test
    fun comboItemsCompleteTheDishOnlyWhenAllAreDoneAndClearAllEmptiesTheStore() {
        signIn("ABC123")
        val (_, model) = openBoard()
        val order = model.pendingOrders.first { it.id == "o-101" }
        val set = order.pending_dishes.first { it.id == "d-2" }
        // Completing only combo product i-1 marks that product alone. The server keeps d-2 pending
        // while any other non-cancelled product of the dish is not completed. The match string is
        // Gson's compact output of the product, so it depends on the field order in the data file.
        act({ model.changeDishStatus(set, order, "completed", "i-1") }) {
            server.orderState("o-101")!!.toString().contains("\"item_id\":\"i-1\",\"name\":\"Fries\",\"quantity\":1,\"status\":\"completed\"")
        }
        waitFor { model.pendingOrders.first { it.id == "o-101" }.pending_dishes.first { it.id == "d-2" }.combo_groups!![0].products!![0].status == "completed" }
        assertTrue(model.pendingOrders.first { it.id == "o-101" }.pending_dishes.any { it.id == "d-2" })

        // Completing the pending card of o-101 moves every pending dish on the server to
        // completed, together with its combo products, which leaves pending_dishes empty.
        act({ handleCardClick(true, null, model, model.pendingOrders.first { it.id == "o-101" }) }) {
            server.orderState("o-101")!!["status"].asString == "completed"
        }
        waitFor { storedIds().contains("o-101") }
        assertEquals(0, server.orderState("o-101")!!.getAsJsonArray("pending_dishes").size())
        // clearAll is expected to empty both the local store and the board's allOrders list.
        model.clearAll()
        waitFor { storedIds().isEmpty() && model.allOrders.isEmpty() }
        assertEquals(emptyList<String>(), storedIds())
    }
}
