/*
 * Passes each CustomData order update to the view model's handleCustomData, then refreshes the
 * activity's orders.
 */
package com.soldania.kds

import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class OrderUpdateCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast smart-casts value to CustomData; any other type throws ClassCastException.
        value as CustomData
        activity.orderViewModel.handleCustomData(value)
        activity.refreshOrders()
    }
}
