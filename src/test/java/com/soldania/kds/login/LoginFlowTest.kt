package com.soldania.kds.login

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensaren.project_common.cache.SessionStore
import com.soldania.kds.KDSApplication
import com.soldania.kds.MainActivity
import com.soldania.kds.R
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.launch
import com.soldania.kds.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class LoginFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = startStandIn()
    private val app = ApplicationProvider.getApplicationContext<KDSApplication>()

    @After
    fun stop() {
        closeScreens()
        server.stop()
    }

    private fun signIn(scenario: ActivityScenario<LoginActivity>, code: String) {
        // Fills each digit from the code and blanks the rest, so ABC leaves the last three empty.
        scenario.onActivity { activity -> activity.viewModel.codeDigits.forEachIndexed { i, d -> d.value = code.getOrNull(i)?.toString() ?: "" } }
        compose.onNodeWithText(app.getString(R.string.sign_in)).performClick()
    }

    private fun toastAfter(scenario: ActivityScenario<LoginActivity>, code: String): String? {
        // Reset first so the toast returned is the one raised by this attempt.
        ShadowToast.reset()
        signIn(scenario, code)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun goodCodeOpensTheBoardWithTheSessionSaved() {
        val scenario = launch(LoginActivity::class.java)
        signIn(scenario, "ABC123")
        var next: String? = null
        waitFor { next = shadowOf(app).nextStartedActivity?.component?.className; next != null }
        assertEquals(MainActivity::class.java.name, next)
        assertEquals("kds-1", SessionStore.deviceId)
        assertEquals("Harbour Kitchen", SessionStore.shopName)
    }

    @Test
    fun wrongCodesShowTheMessageThenTheLockTipThenTheLock() {
        val scenario = launch(LoginActivity::class.java)
        // Five wrong codes in a row: the first shows the server's message, the third the lock tip
        // and the fifth the lock notice with 2; the second and fourth only advance the count.
        assertEquals("The code is not valid", toastAfter(scenario, "ZZZ999"))
        toastAfter(scenario, "ZZZ999")
        assertEquals(app.getString(R.string.login_device_lock_tip), toastAfter(scenario, "ZZZ999"))
        toastAfter(scenario, "ZZZ999")
        assertEquals(app.getString(R.string.login_device_lock, "2"), toastAfter(scenario, "ZZZ999"))
    }

    @Test
    fun shortCodeSendsNothingAndNetworkFailureShowsTheGenericMessage() {
        val scenario = launch(LoginActivity::class.java)
        ShadowToast.reset()
        signIn(scenario, "ABC")
        // Runs pending main-thread work so a started request would have shown loading or a toast
        // by now.
        ShadowLooper.idleMainLooper()
        scenario.onActivity { assertEquals(false, it.viewModel.loading.value) }
        assertNull(ShadowToast.getTextOfLatestToast())

        // With the server stopped the request fails, which must show the common failure string.
        server.stop()
        assertEquals(app.getString(R.string.common_fail), toastAfter(scenario, "ABC123"))
    }
}
