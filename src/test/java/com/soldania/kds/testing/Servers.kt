package com.soldania.kds.testing

import androidx.test.core.app.ApplicationProvider
import com.fensaren.project_common.cache.AppCache
import com.fensaren.project_common.cache.SessionStore
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.net.TokenValidity
import env.AppEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking
import loading.LoadingState
import standin.StandInServer

/**
 * Robolectric keeps one process for all tests: the app's singletons (session, the DataStore of
 * session and settings, token state, log filter, loading overlay) are put back to a fresh install's before each test.
 */
fun resetAppState() {
    SessionStore.clear()
    TokenValidity.setValid()
    MBLogUtils.logFilter.funcID = 0
    MBLogUtils.logFilter.tags.clear()
    LoadingState.hide()
    runBlocking { AppCache.edit(ApplicationProvider.getApplicationContext()) { it.clear() } }
}

/** Starts the stand-in server on a free port and points the app's hosts at it. */
fun startStandIn(): StandInServer {
    resetAppState()
    val server = StandInServer(File("stubs/server/standin-data.json")).start()
    AppEnvironment.server = server.baseUrl
    return server
}
