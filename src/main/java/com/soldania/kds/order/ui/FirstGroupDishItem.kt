/*
 * Draws one dish row of an order card in a lazy list. The dish is picked from items by index and
 * drawn by orderCardViewItem with the order, pending flag and display settings. Each call builds a
 * new DishStatusChangeHandler from the view model, dish and order to handle the row's click.
 */
package com.soldania.kds.order.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.TicketStyleSettings

class FirstGroupDishItem(private val items: List<DishModel>, private val orderModel: OrderModel, private val isPending: Boolean,
                private val displayStyle: Int, private val displayOptionTitle: Boolean, private val ticketStyleSettings: TicketStyleSettings,
                private val isCollapsedState: MutableState<Boolean>, var previewData: OrderUiStability?, private val viewModel: OrderViewModel) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val data: DishModel = items[index]
        // The placement animation needs the LazyItemScope receiver, which is why it sits inside
        // with(scope); a dish that changes position slides there over 400 ms.
        orderCardViewItem(with(scope) { Modifier.animateItemPlacement(tween(400)) }, orderModel, data, isPending,
            displayStyle = displayStyle,
            displayOptionTitle = displayOptionTitle, displaySettings = ticketStyleSettings,
            onDishClick = DishStatusChangeHandler(viewModel, data, orderModel))
    }
}
