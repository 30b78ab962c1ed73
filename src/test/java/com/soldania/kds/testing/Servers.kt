package com.soldania.kds.testing

import app.common.AppSetting
import app.common.SettingsSnapshot
import com.fensaren.project_common.cache.SessionStore
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.net.TokenValidity
import env.AppEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking
import standin.StandInServer

/**
 * Robolectric keeps one process for all tests: the app's singletons (session, the settings
 * DataStore, token state, log filter) are put back to a fresh install's before each test.
 */
fun resetAppState() {
    SessionStore.clear()
    TokenValidity.setValid()
    MBLogUtils.logFilter.funcID = 0
    MBLogUtils.logFilter.tags.clear()
    runBlocking { AppSetting.saveAll(SettingsSnapshot()) }
}

/** Starts the stand-in server on a free port and points the app's hosts at it. */
fun startStandIn(): StandInServer {
    resetAppState()
    val server = StandInServer(File("stubs/server/standin-data.json")).start()
    AppEnvironment.server = server.baseUrl
    return server
}
