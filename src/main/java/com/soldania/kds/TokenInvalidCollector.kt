package com.soldania.kds

import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.login.TokenInValidActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TokenInvalidCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An "invalid" message closes the socket manager and opens TokenInValidActivity
        if (value == "invalid") {
            // With a null webSocketClient the stop is skipped, but the activity still
            // opens.
            activity.webSocketClient?.stop()
            ActivityUtils.startActivity(TokenInValidActivity::class.java)
        }
    }
}
