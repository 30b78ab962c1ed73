/*
 * Suspends while collecting the message flow, passing each string to a MessageStringCollector
 * bound to the given scope and activity.
 */
package com.soldania.kds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class MessageStringCollection(private val flow: Flow<String>, private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(MessageStringCollector(scope, activity))
    }
}
