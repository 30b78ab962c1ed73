/*
 * Starts the app with no saved state and checks that the splash goes to sign-in and that sign-in
 * shows its title.
 */
package com.soldania.kds

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.login.LoginActivity
import com.soldania.kds.splash.SplashActivity
import com.soldania.kds.testing.resetAppState
import com.soldania.kds.testing.closeScreens
import com.soldania.kds.testing.launch
import com.soldania.kds.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeScreens()

    @Test
    fun withoutSavedTokenTheSplashOpensSignIn() {
        // Clears saved state first, as the splash's choice depends on what is stored.
        resetAppState()
        launch(SplashActivity::class.java)
        val app = shadowOf(ApplicationProvider.getApplicationContext<KDSApplication>())
        var next: Intent? = null
        // Robolectric only records the activity the splash starts, so the test polls for that
        // intent and launches it itself.
        waitFor { next = app.nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next?.component?.className)

        launch<LoginActivity>(next!!)
        val title = ApplicationProvider.getApplicationContext<KDSApplication>().getString(R.string.sign_in_title)
        // The title comes from resources, so the check follows the string rather than a fixed
        // text.
        compose.onNodeWithText(title).assertExists()
    }
}
