/*
 * Checks through Compose semantics that display mode 2 places the cards of the order types in
 * hiddenStatuses above the other cards. The test signs in against a fresh server from
 * startStandIn, opens the board and sets both states. It then compares the top edges of two cards
 * found by their text. The server is started inside the test and stopped in finally, after the
 * screens close.
 */
package com.soldania.kds.order

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LayoutsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun splitLanesPutTheTopTypesAboveTheRest() {
        val server = startStandIn()
        try {
            signIn("ABC123")
            val (_, model) = openBoard()
            // Both states are written inside runOnIdle, so the change lands on the main thread
            // while Compose is idle.
            compose.runOnIdle {
                model.hiddenStatuses.value = setOf("takeaway")
                model.displayMode.value = 2
            }
            waitFor { model.displayMode.value == 2 }
            // the tiled flow also measures cards it does not place; only placed ones count
            fun topOf(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes()
                .filter { it.layoutInfo.isPlaced }.minOf { it.boundsInRoot.top }
            // Going by the assertion message, "#A07" is text on the takeaway card and "Allergy:
            // nuts" is text on the dine-in card.
            val top = topOf("#A07")
            val bottom = topOf("Allergy: nuts")
            assertTrue("takeaway card above the dine-in card", top < bottom)
        } finally {
            closeScreens()
            server.stop()
        }
    }
}
