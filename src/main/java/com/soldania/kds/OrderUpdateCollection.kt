/*
 * Suspends until the update flow completes, passing each CustomData event to an
 * OrderUpdateCollector bound to this activity.
 */
package com.soldania.kds

import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class OrderUpdateCollection(
    private val flow: Flow<CustomData>,
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(OrderUpdateCollector(scope, activity))
    }
}
