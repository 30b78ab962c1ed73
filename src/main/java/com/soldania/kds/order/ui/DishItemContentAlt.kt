/*
 * Draws one dish row of a lazy order list with orderCardViewItem: the dish at the given index is
 * shown with the order, display style, option-title flag and ticket settings, and rows of a
 * pending list animate when they move. Dish taps go to SubmitInputSecondAction and combo item
 * status changes to UpdateDishStatusSecondAction, each bound to the view model, dish and order.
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

class DishItemContentAlt(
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
        // An index past the end of items throws, so the lazy list must be sized from this same
        // list.
        val dishItem = items[index]

        val modifier = if (isPending) {
            with(itemScope) {
                // With isPending false no placement animation is added and moved rows jump; when
                // true they slide for 400 ms.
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
                SubmitInputSecondAction(
                    model = viewModel,
                    dish = dishItem,
                    order = orderModel
                )
            },
            onComboStatusChange = remember(viewModel, dishItem, orderModel) {
                // remember keyed on view model, dish and order rebuilds this action only when one
                // of those three changes.
                UpdateDishStatusSecondAction(
                    model = viewModel,
                    dish = dishItem,
                    order = orderModel
                )
            }
        )
    }
}
