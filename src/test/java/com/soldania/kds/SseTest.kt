/*
 * Checks that the useSse setting picks the board's live channel: with it on, kds-1 connects over
 * SSE only and a new order arrives that way, and turning it off moves the device back to the
 * WebSocket. The setting is saved before the board opens, so the first connection already follows
 * it.
 */
package com.soldania.kds

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.common.AppSetting
import app.common.SettingsSnapshot
import com.google.gson.JsonParser
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import kotlinx.coroutines.runBlocking
import loading.LoadingState
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SseTest {
    private val server = startStandIn()

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    @Test
    fun withTheSettingOnOrdersArriveOverSseAndOffGoesBackToTheWebSocket() {
        signIn("ABC123")
        runBlocking { AppSetting.saveAll(SettingsSnapshot(useSse = true)) }
        val (_, model) = openBoard()
        waitFor { "kds-1" in server.sseDevices() }
        assertEquals(setOf("kds-1"), server.sseDevices())
        // The channels exclude each other: with SSE on, no socket is open for any device.
        assertEquals(emptySet<String>(), server.socketDevices())
        val id = server.newOrder(JsonParser.parseString(
            """{"order_type":"takeaway","pick_up_code":"B12","pending_dishes":[{"id":"d-8","name":"Tea","quantity":1,"status":"pending"}]}"""
        ).asJsonObject)
        waitFor { model.pendingShowOrders.any { it.id == id } }
        assertTrue(model.pendingShowOrders.any { it.id == id })

        runBlocking {
            AppSetting.saveAll(SettingsSnapshot(useSse = false))
            LoadingState.awaitSaveDone()
        }
        // Both sets are checked, so the device must have left SSE and not only joined the socket.
        waitFor { "kds-1" in server.socketDevices() && "kds-1" !in server.sseDevices() }
        assertEquals(setOf("kds-1"), server.socketDevices())
        assertEquals(emptySet<String>(), server.sseDevices())
    }
}
