package com.soldania.kds

import app.log.LoganLogger
import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.cache.SessionStore
import kotlinx.coroutines.runBlocking

/**
 * The application: Hilt_KDSApplication builds the component; here the local log writer starts and
 * the saved session is read back before any screen or request needs it.
 */
class KDSApplication : Hilt_KDSApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        LoganLogger.initLogan(this, LOG_KEY)
        runBlocking { SessionStore.warmFromDisk(this@KDSApplication) }
    }

    companion object {
        /** 16 bytes: the local log writer's key and IV. */
        private const val LOG_KEY = "kds-log-key-0016"
    }
}
