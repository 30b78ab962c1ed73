/*
 * Suspends until the type-change flow completes, passing each CustomData event to an
 * OrderTypeChangedCollector bound to this activity.
 */
package com.soldania.kds

import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class OrderTypeChangedCollection(
    private val flow: Flow<CustomData>,
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(OrderTypeChangedCollector(scope, activity))
    }
}
