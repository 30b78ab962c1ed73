package com.soldania.kds

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.realtime.AppWebSocketManager
import com.fensaren.project_common.cache.SessionStore
import com.google.gson.JsonParser
import com.soldania.kds.login.LoginActivity
import com.soldania.kds.login.TokenInValidActivity
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class RealtimeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = startStandIn()
    private val app = ApplicationProvider.getApplicationContext<KDSApplication>()

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * Returns openBoard's scenario and model, but only after the server lists kds-1 as connected.
     */
    private fun connectedBoard() = openBoard().also { waitFor { "kds-1" in server.connectedDevices() } }

    @Test
    fun newOrderAppearsOnTheBoardAndTheReminderPlays() {
        signIn("ABC123")
        val (scenario, model) = connectedBoard()
        val id = server.newOrder(JsonParser.parseString(
            """{"order_type":"dine_in","table_num":"21","pending_dishes":[{"id":"d-9","name":"Pancakes","quantity":1,"status":"pending"}]}"""
        ).asJsonObject)
        waitFor { model.pendingShowOrders.any { it.id == id } }
        assertTrue(model.pendingShowOrders.any { it.id == id })
        // The reminder counts as playing when the shadow of the activity's media player is in
        // STARTED state.
        scenario.onActivity { assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(it.mediaPlayer).state) }
    }

    @Test
    fun anOrderPlacedWhileTheSocketIsDownShowsAfterTheReconnect() {
        signIn("ABC123")
        val (_, model) = connectedBoard()
        // The condition is never true, so this is a plain three-second pause; a refresh seen later
        // can then only come from the reconnect.
        waitFor(3_000) { false } // the start's own refreshes are done
        // The order is created while kds-1 has no connection, so it can reach the board only after
        // the client reconnects.
        server.drop("kds-1")
        val id = server.newOrder(JsonParser.parseString(
            """{"order_type":"dine_in","table_num":"22","pending_dishes":[{"id":"d-8","name":"Toast","quantity":1,"status":"pending"}]}"""
        ).asJsonObject)
        waitFor { model.pendingShowOrders.any { it.id == id } }
        // The device must be back on the server's list, not only the order on the board.
        assertTrue("kds-1" in server.connectedDevices())
        assertTrue(model.pendingShowOrders.any { it.id == id })
    }

    @Test
    fun aStoppedClientThatConnectsAgainDeliversPushes() {
        signIn("ABC123")
        val (scenario, model) = connectedBoard()
        waitFor(3_000) { false } // the start's own refreshes are done
        // Stops the activity's own client; the !! requires the board to have created one.
        scenario.onActivity { it.webSocketClient!!.stop() }
        waitFor { "kds-1" !in server.connectedDevices() }
        scenario.onActivity {
            // The listener ignores every event, so only the server's list and the board's orders
            // show whether pushes flow again.
            it.webSocketClient!!.connect(object : AppWebSocketManager.Listener {
                override fun onConnecting() {}
                override fun onConnected() {}
                override fun onClosed(reason: String?) {}
                override fun onError(message: String?) {}
                override fun onUnsubscribed() {}
            })
        }
        waitFor { "kds-1" in server.connectedDevices() }
        val id = server.newOrder(JsonParser.parseString(
            """{"order_type":"dine_in","table_num":"23","pending_dishes":[{"id":"d-7","name":"Soup","quantity":1,"status":"pending"}]}"""
        ).asJsonObject)
        waitFor { model.pendingShowOrders.any { it.id == id } }
        assertTrue(model.pendingShowOrders.any { it.id == id })
    }

    @Test
    fun aNetworkThatComesUpAfterTheStartRefreshesTheBoard() {
        signIn("ABC123")
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // No active network at start, so the capability callback below is the network coming up.
        connectivity.setActiveNetworkInfo(null)
        val (_, model) = connectedBoard()
        waitFor(3_000) { false } // the start's own refreshes are done
        // The stored order is changed without a push, so table 30 can reach the board only through
        // a refresh triggered by the network callback.
        server.orderState("o-101")!!.addProperty("table_num", "30")
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        connectivity.networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), internet) }
        waitFor { model.pendingOrders.first { it.id == "o-101" }.table_num == "30" }
        assertEquals("30", model.pendingOrders.first { it.id == "o-101" }.table_num)
    }

    @Test
    fun tableChangeTypeChangeAndCancelChangeTheCards() {
        signIn("ABC123")
        val (_, model) = connectedBoard()
        // Pushes arrive asynchronously, so each change is awaited on the model before it is
        // asserted.
        server.changeTable("o-101", "15")
        waitFor { model.pendingOrders.first { it.id == "o-101" }.table_num == "15" }
        assertEquals("15", model.pendingOrders.first { it.id == "o-101" }.table_num)

        server.convertType("o-101", "takeaway", "", "Ann")
        waitFor { model.orderTypeChangedState.value != null }
        // The type-change dialog names the old type with table 15 and the takeaway label, and must
        // not show an Unknown text.
        compose.onNodeWithText("Dine in (15)").assertExists()
        compose.onNodeWithText(app.getString(R.string.filter_takeaway)).assertExists()
        compose.onNodeWithText("Unknown").assertDoesNotExist()
        compose.onNodeWithText(app.getString(R.string.got_it)).performClick()

        server.cancel("o-103")
        // A cancel takes the order off the pending list, keeps it in allOrders flagged is_cancel,
        // and raises the abnormal alert.
        waitFor { model.abnormalAlertVisible.value && model.pendingOrders.none { it.id == "o-103" } }
        assertTrue(model.abnormalAlertVisible.value)
        assertTrue(model.allOrders.first { it.id == "o-103" }.is_cancel)
    }

    @Test
    fun revokedTokenOpensTheExpiredDialogAndOkReturnsToSignIn() {
        signIn("ABC123")
        connectedBoard()
        val shadowApp = shadowOf(app)
        // Drains activities started by sign-in and the board, so the next one found comes from the
        // revoke.
        while (shadowApp.nextStartedActivity != null) Unit
        server.revoke("kds-1")
        var next: String? = null
        waitFor { next = shadowApp.nextStartedActivity?.component?.className; next != null }
        assertEquals(TokenInValidActivity::class.java.name, next)

        // Robolectric records the started intent but does not open the activity, so the dialog is
        // launched by hand.
        launch(TokenInValidActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.ok)).performClick()
        waitFor { next = shadowApp.nextStartedActivity?.component?.className; next == LoginActivity::class.java.name }
        assertEquals(LoginActivity::class.java.name, next)
        // Confirming also clears the saved login token to an empty string.
        assertEquals("", SessionStore.loginToken)
    }
}
