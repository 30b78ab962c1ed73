/*
 * Callable action that sets the view model's hasNewDishState to false.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.order.OrderViewModel

class HideSheetAction(
    private val model: OrderViewModel
) : () -> Unit {
    override fun invoke() {
        model.hasNewDishState.value = false
    }
}
