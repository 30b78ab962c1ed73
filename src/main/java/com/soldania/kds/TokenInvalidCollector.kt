package com.soldania.kds

import com.blankj.utilcode.util.a_2
import com.soldania.kds.login.TokenInValidActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TokenInvalidCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An "invalid" message closes the socket manager and opens TokenInValidActivity
        if (value == "invalid") {
            // With a null webSocketManager the disconnect is skipped, but the activity still
            // opens.
            activity.webSocketManager?.disconnect()
            a_2.k(TokenInValidActivity::class.java)
        }
    }
}
