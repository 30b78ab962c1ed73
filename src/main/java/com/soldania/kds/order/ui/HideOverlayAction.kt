/*
 * Callable action that sets the view model's searchingState to false.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.order.OrderViewModel

class HideOverlayAction(
    private val model: OrderViewModel
) : () -> Unit {
    override fun invoke() {
        model.searchingState.value = false
    }
}
