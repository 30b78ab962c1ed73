/*
 * Drives the settings screen against a server from startStandIn. It checks that saved values reach
 * an open board, and that they persist into a newly launched board and a reopened settings screen.
 * It also checks that back with an unsaved change shows a prompt and keeps the screen open, and
 * that recreating the activity does not repeat the threshold options. Values are set directly on
 * SettingViewModel states inside runOnIdle. Saving goes through a click on the save button's text,
 * so the screen's own save path runs.
 */
package com.soldania.kds.setting

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.KDSApplication
import com.soldania.kds.R
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.openBoard
import com.soldania.kds.testing.signIn
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import com.soldania.kds.testing.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsTest {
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
     * Waits until pageOptions is filled, which the tests take as the sign that the screen has
     * loaded.
     */
    private fun openSettings(): Pair<ActivityScenario<SettingActivity>, SettingViewModel> {
        val scenario = launch(SettingActivity::class.java)
        lateinit var model: SettingViewModel
        scenario.onActivity { model = it.viewModel }
        waitFor { model.pageOptions.isNotEmpty() }
        return scenario to model
    }

    @Test
    fun savedRedThresholdAndLayoutReachTheBoardAndSurviveARestart() {
        signIn("ABC123")
        val (_, board) = openBoard()
        val (_, settings) = openSettings()
        compose.runOnIdle {
            // timeoutState 20 and tableCountState 1 are expected to show up on the board as
            // orderTimeoutSeconds 20 and displayMode 1.
            settings.timeoutState.value = 20
            settings.tableCountState.value = 1
        }
        compose.onNodeWithText(app.getString(R.string.common_save)).performClick()
        waitFor { board.displayMode.value == 1 && board.orderTimeoutSeconds.value == 20 }
        assertEquals(1, board.displayMode.value)
        assertEquals(20, board.orderTimeoutSeconds.value)

        // Closing every screen and launching a new board makes the values come from what was saved
        // rather than from the board opened earlier.
        closeScreens()
        val (_, restartedBoard) = openBoard()
        waitFor { restartedBoard.displayMode.value == 1 && restartedBoard.orderTimeoutSeconds.value == 20 }
        assertEquals(1, restartedBoard.displayMode.value)
        assertEquals(20, restartedBoard.orderTimeoutSeconds.value)
        val (_, reopened) = openSettings()
        assertEquals(20, reopened.timeoutState.value)
        assertEquals(1, reopened.tableCountState.value)
    }

    @Test
    fun backWithAnUnsavedChangeWarnsAndStays() {
        signIn("ABC123")
        val (scenario, settings) = openSettings()
        compose.runOnIdle { settings.autoPrintState.value = !settings.autoPrintState.value }
        // autoPrintState was flipped and not saved, so back must show the setting_save_tip text
        // and leave the activity not finishing.
        scenario.onActivity { it.onBackPressed() }
        compose.onNodeWithText(app.getString(R.string.setting_save_tip)).assertExists()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun aRecreatedScreenOffersEachThresholdOnce() {
        signIn("ABC123")
        val (scenario, settings) = openSettings()
        val offered = settings.pageOptions.toList()
        // Waits up to 2 s for pageOptions to change size and returns early only if it does. A
        // reload that appends the options again therefore fails the equality check that follows,
        // while an unchanged list simply uses up the wait.
        scenario.recreate()
        waitFor(2_000) { settings.pageOptions.size != offered.size }
        assertEquals(offered, settings.pageOptions)
    }
}
