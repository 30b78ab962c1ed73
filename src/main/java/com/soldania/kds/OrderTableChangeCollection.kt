/*
 * Suspends until the table-change flow completes, passing each CustomData event to an
 * OrderTableChangeCollector bound to this activity.
 */
package com.soldania.kds

import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class OrderTableChangeCollection(
    private val flow: Flow<CustomData>,
    private val activity: MainActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(OrderTableChangeCollector(scope, activity))
    }
}
