/*
 * Suspends until the flow completes, handing each value to an ActivityEventCollector built with
 * the given scope and activity.
 */
package com.soldania.kds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ActivityEventCollection(
    private val flow: Flow<Any?>,
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(ActivityEventCollector(scope, activity))
    }
}
