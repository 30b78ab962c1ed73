/*
 * Collects the string flow with a TokenInvalidCollector, so an "invalid" value stops the socket
 * client and opens TokenInValidActivity.
 */
package com.soldania.kds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class WebSocketInitCollection(private val flow: Flow<String>, private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(TokenInvalidCollector(scope, activity))
    }
}
