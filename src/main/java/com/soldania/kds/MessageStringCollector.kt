/*
 * Handles each incoming message string by showing an order notification through the view model,
 * then refreshing the activity's orders.
 */
package com.soldania.kds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class MessageStringCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast smart-casts value to String for the next line; any other type throws
        // ClassCastException.
        value as String
        activity.orderViewModel.showOrderNotification(value)
        activity.refreshOrders()
    }
}
