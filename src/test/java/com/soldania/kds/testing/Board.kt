package com.soldania.kds.testing

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soldania.kds.MainActivity
import com.soldania.kds.data.login.repository.LoginRepository
import com.soldania.kds.order.OrderViewModel
import kotlinx.coroutines.runBlocking
import loginapi.LoginApiFactory
import loginapi.LoginApiModule
import org.robolectric.shadows.ShadowLooper

/** Signs the device in against the server and saves the session, as the sign-in page does. */
fun signIn(code: String) = runBlocking {
    val repository = LoginRepository(ApplicationProvider.getApplicationContext(), LoginApiFactory.provideLoginApi(LoginApiModule()))
    repository.saveLogin(repository.login(code).getOrThrow()!!)
}

/** Runs the main looper until check holds (10 s at most). */
fun waitFor(check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** Opens the board and waits for its first pending list. */
fun openBoard(): Pair<ActivityScenario<MainActivity>, OrderViewModel> {
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    lateinit var model: OrderViewModel
    scenario.onActivity { model = it.orderViewModel }
    waitFor { model.loginModel != null && model.pendingShowOrders.isNotEmpty() }
    return scenario to model
}
