package com.fensaren.project_common.log

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoggingTest {
    private val server = startStandIn()
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    /**
     * True once any request to a /track path carries the tag in its body, decoded from bytes.
     */
    private fun posted(tag: String) = server.receivedLogs.any { (path, body) -> path.endsWith("/track") && String(body).contains(tag) }

    @Test
    fun uploadFlagAndRemoteFilterDecideWhatIsKeptWrittenAndPosted() {
        MBLogUtils.log("kds_up", data = mapOf("order" to "o-1", "note" to null), toNet = true)
        waitFor { posted("kds_up") }
        assertTrue(posted("kds_up"))
        assertTrue(server.receivedLogs.first { String(it.second).contains("kds_up") }.second.let(::String).contains("o-1"))

        MBLogUtils.log("kds_local", data = mapOf("order" to "o-2"))
        // A negative check has no condition to wait on, so a fixed pause gives a stray post time
        // to arrive.
        Thread.sleep(500)
        assertFalse(posted("kds_local"))

        signIn("ABC123")
        openBoard()
        waitFor { "kds-1" in server.connectedDevices() }
        server.logFilter("shop-1", 1, listOf("kds_local"))
        waitFor { "kds_local" in MBLogUtils.logFilter.tags }
        MBLogUtils.log("kds_local", data = mapOf("order" to "o-3"))
        waitFor { posted("kds_local") }
        assertTrue(posted("kds_local"))

        MBLogUtils.sendLog(today)
        waitFor { server.receivedLogs.any { it.first.endsWith("/upload.json") } }
        val file = server.receivedLogs.first { it.first.endsWith("/upload.json") }.second.let(::String)
        assertTrue(file.contains("o-3"))
        // o-2 was logged before its tag was in the filter and is absent, while o-3, logged after,
        // is kept.
        assertFalse(file.contains("o-2"))
    }
}
