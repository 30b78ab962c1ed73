/*
 * Reacts to an order-type change event by reloading order types in the view model, then publishing
 * the event's before and after details as a new OrderTypeChangedStateModel. Unlike the
 * table-change and update collectors, it does not call refreshOrders.
 */
package com.soldania.kds

import com.soldania.kds.data.order.model.OrderTypeChangedStateModel
import com.soldania.kds.websocket.model.CustomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class OrderTypeChangedCollector<T>(val scope: CoroutineScope, val activity: MainActivity) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as CustomData
        activity.orderViewModel.refreshOrderTypes()
        // Arguments are passed positionally, so their order must match the
        // OrderTypeChangedStateModel constructor; each assignment replaces the previous state.
        activity.orderViewModel.orderTypeChangedState.value = OrderTypeChangedStateModel(
            value.operator,
            value.operate_at,
            value.source_type,
            value.target_type,
            value.source_table_num,
            value.target_table_num,
            value.source_pick_up_code,
            value.target_pick_up_code,
            value.source_bar_tab_name,
            value.target_bar_tab_name
        )
    }
}
