package com.soldania.kds.testing

import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric resets the main Looper and Choreographer between tests, which drops the messages and
 * frame callbacks that Compose's static AndroidUiDispatcher.Main had scheduled. Its
 * "already scheduled" flags stay set, so it never schedules again and every later Compose test
 * fails with "AppNotIdleException: Compose did not get idle" (robolectric issues 7055, 9043).
 * Clearing the flags before each test makes the next dispatch schedule afresh.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
class ComposeDispatcherResetPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        try {
            val cls = AndroidUiDispatcher::class.java
            val lazy = cls.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
            if (!lazy.isInitialized()) return
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            val lock = cls.getDeclaredField("lock").apply { isAccessible = true }.get(dispatcher)
            synchronized(lock) {
                for (name in arrayOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                    cls.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
                }
            }
        } catch (e: ReflectiveOperationException) {
            System.err.println("ComposeDispatcherResetPlugin: Compose internals changed: $e")
        }
    }
}
