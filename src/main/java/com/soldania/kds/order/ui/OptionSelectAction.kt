/*
 * Handles picking a filter option by index by closing search, storing the chosen title id, and
 * then reapplying the order filter.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.order.OrderViewModel

class OptionSelectAction(
    private val model: OrderViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        model.searchingState.value = false
        // Seat index 0 updates filterLabelState, and any other index updates completedFilterState;
        // index must be within filterTitleResIds.
        if (model.seatIndexState.value == 0) {
            model.filterLabelState.value = model.filterTitleResIds[index]
        } else {
            model.completedFilterState.value = model.filterTitleResIds[index]
        }
        model.filterOrders()
    }
}
