/*
 * Callable action that empties the view model's search query.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.order.OrderViewModel

class ClearSearchAction(
    private val model: OrderViewModel
) : () -> Unit {
    override fun invoke() {
        model.searchQuery.value = ""
    }
}
