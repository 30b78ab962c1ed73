/*
 * Applies a table-number change from each CustomData event to the view model by order id, then
 * refreshes the activity's displayed orders.
 */
package com.soldania.kds

import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class OrderTableChangeCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast smart-casts value to CustomData so its fields can be read; any other type
        // throws ClassCastException.
        value as CustomData
        activity.orderViewModel.updateOrderTableNum(value.order_id, value.new_table_num)
        activity.refreshOrders()
    }
}
