/*
 * Draws one dish row of a lazy order list: it picks the dish at the given index, adds a placement
 * animation for pending lists, and passes the dish, order, display options and two remembered
 * callbacks to orderCardViewItem. Dish taps go to SubmitInputAltAction and combo item status
 * changes go to UpdateDishStatusAltAction, each bound to the view model, dish and order.
 */
package com.soldania.kds.order.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.TicketStyleSettings

class DishItemContent(
    private val items: List<DishModel>,
    private val isPending: Boolean,
    private val orderModel: OrderModel,
    private val displayStyle: Int,
    private val displayOptionTitle: Boolean,
    private val ticketStyleSettings: TicketStyleSettings,
    private val viewModel: OrderViewModel,
    private val isCollapsed: MutableState<Boolean>
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws for an index outside items, so the list's item count must equal items.size.
        val dishItem = items[index]
        val modifier = if (isPending) {
            with(itemScope) {
                // animateItemPlacement is only reachable inside LazyItemScope, hence the with
                // block; a pending row that moves slides to its new slot over 400 ms.
                Modifier.animateItemPlacement(
                    animationSpec = tween(400)
                )
            }
        } else {
            Modifier
        }

        // 构建票据样式的订单内容
        orderCardViewItem(
            modifier = modifier,
            order = orderModel,
            dish = dishItem,
            isPending = isPending,
            displayStyle = displayStyle,
            displayOptionTitle = displayOptionTitle,
            displaySettings = ticketStyleSettings,
            onDishClick = remember(viewModel, dishItem, orderModel) {
                // Keyed on view model, dish and order, so the same callback object is kept across
                // recompositions until one of them changes.
                SubmitInputAltAction(
                    model = viewModel,
                    dish = dishItem,
                    order = orderModel
                )
            },
            onComboStatusChange = remember(viewModel, dishItem, orderModel) {
                UpdateDishStatusAltAction(
                    model = viewModel,
                    dish = dishItem,
                    order = orderModel
                )
            }
        )
    }
}
