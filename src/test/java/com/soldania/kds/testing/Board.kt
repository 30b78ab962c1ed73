package com.soldania.kds.testing

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soldania.kds.MainActivity
import com.fensaren.project_common.net.TokenValidity
import com.soldania.kds.data.login.repository.LoginRepository
import com.soldania.kds.order.OrderViewModel
import kotlinx.coroutines.runBlocking
import loginapi.LoginApiFactory
import loginapi.LoginApiModule
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** Signs the device in against the server and saves the session, as the sign-in page does. */
fun signIn(code: String) = runBlocking {
    val repository = LoginRepository(ApplicationProvider.getApplicationContext(), LoginApiFactory.provideLoginApi(LoginApiModule()))
    repository.saveLogin(repository.login(code).getOrThrow()!!)
    TokenValidity.setValid()
}

/** Runs the main looper, its clock keeping pace with real time, until check holds (10 s at most). */
fun waitFor(check: () -> Boolean) = waitFor(10_000, check)

fun waitFor(millis: Long, check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!check() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

private val opened = mutableListOf<ActivityScenario<*>>()

/** Launches a screen that closeScreens will close. */
fun <A : Activity> launch(activity: Class<A>): ActivityScenario<A> = ActivityScenario.launch(activity).also { opened += it }
fun <A : Activity> launch(intent: Intent): ActivityScenario<A> = ActivityScenario.launch<A>(intent).also { opened += it }

/** Closes the screens a test opened (which stops a board's realtime connection), so none is left for the next test. */
fun closeScreens() {
    opened.forEach { it.close() }
    opened.clear()
}

/** Opens the board and waits for its first pending list. */
fun openBoard(): Pair<ActivityScenario<MainActivity>, OrderViewModel> {
    // Robolectric's media player has no codecs: the reminder is a 600 ms sound to it
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
    val scenario = launch(MainActivity::class.java)
    lateinit var model: OrderViewModel
    scenario.onActivity { model = it.orderViewModel }
    waitFor { model.loginModel != null && model.pendingShowOrders.isNotEmpty() }
    return scenario to model
}

/**
 * Card actions are refused while a refresh is in flight (the board shows "loading"), as a tap
 * would be: the action is repeated until done holds.
 */
fun act(action: () -> Unit, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        action()
        waitFor(1_000, done)
    }
}
