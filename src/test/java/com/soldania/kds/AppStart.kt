package com.soldania.kds

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldania.kds.login.LoginActivity
import com.soldania.kds.login.LoginViewModel
import com.soldania.kds.splash.SplashActivity
import com.soldania.kds.testing.startStandIn
import com.soldania.kds.testing.waitFor
import env.AppEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The start, run in Robolectric (the app's host): `mvn -B test -Dtest=AppStart`. Launches the
 * launcher activity against the stand-in server (or -Dkds.server=URL), follows the screens it opens
 * (signing in with -Dkds.code=CODE when it reaches sign-in), prints the texts of the screen it ends
 * on and writes target/start.png. Not a test of its own: Surefire runs it only when named.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class AppStart {
    @Test
    fun start() {
        val server = if (AppEnvironment.server == null) startStandIn() else null
        val app = shadowOf(ApplicationProvider.getApplicationContext<KDSApplication>())
        // Robolectric's media player has no codecs: the reminder is a 600 ms sound to it, as in the tests
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var signedIn = false
        while (true) {
            val next = waitForNext(app)
            if (next == null) {
                val code = System.getProperty("kds.code")
                if (activity is LoginActivity && code != null && !signedIn) {
                    signedIn = true
                    val model = (activity as LoginActivity).viewModel
                    code.forEachIndexed { i, c -> model.codeDigits[i].value = c.toString() }
                    model.login(activity)
                    continue
                }
                break
            }
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        settle(3000)
        println("SCREEN " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("TEXT $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG target/start.png")
        server?.stop()
    }

    private fun waitForNext(app: org.robolectric.shadows.ShadowApplication): Intent? {
        var next: Intent? = null
        waitFor(5000) { next = app.nextStartedActivity; next != null }
        return next
    }

    private fun settle(millis: Long) = waitFor(millis) { false }

    private fun texts(view: View): List<String> = when {
        view is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { collect(it) }
}
