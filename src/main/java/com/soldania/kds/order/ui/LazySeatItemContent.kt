/*
 * Draws one seat's block in a lazy order list: a "Seat x" label, the seat's dish rows and a
 * collapse button. A remembered collapsed flag starts as false, then a launched effect sets it
 * from the seat's isCollapsed, and the button's toggle flips it after that. When collapsed, a
 * pending card hides only finished dishes (completed or cancelled), while a non-pending card hides
 * all dishes. Each dish row's click goes through DishStatusChangeHandler to the view model.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.DishModelWithSeat
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.TicketStyleSettings
import theme.AppColors
import theme.AppTypography

internal class LazySeatItemContent(
    private val items: List<Any>,
    private val isPending: Boolean,
    private val orderModel: OrderModel,
    private val displayStyle: Int,
    private val displayOptionTitle: Boolean,
    private val ticketStyleSettings: TicketStyleSettings,
    private val previewData: OrderUiStability,
    private val viewModel: OrderViewModel?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // items must hold only DishModelWithSeat entries, because this cast throws for any other
        // type.
        val seat = item as DishModelWithSeat
        val collapsedState = remember { mutableStateOf(false) }

        // The Unit key makes the effect run once while this item stays composed, so the first
        // frame draws with false and later changes to seat.isCollapsed do not reach the flag.
        LaunchedEffect(Unit) {
            SeatExpandEffect(seat, collapsedState)()
        }

        Text(
            text = stringResource(R.string.seat_x, seat.seatNumber),
            modifier = Modifier.padding(bottom = 7.dp),
            style = AppTypography.seatLabelStyle().copy(color = AppColors.seatLabelColor()),
        )

        // Example: a pending, collapsed card shows only unfinished dishes, a non-pending,
        // collapsed card shows none, and an expanded card of either kind shows all of them.
        if (isPending || !collapsedState.value) {
            val dishes = if (isPending && collapsedState.value) {
                seat.dishes.filter { it.status != "completed" && it.status != "cancelled" }
            } else {
                seat.dishes
            }

            // 渲染菜品视图
            for (model in dishes) {
                orderCardViewItem(
                    modifier = Modifier,
                    order = orderModel,
                    dish = model,
                    isPending = isPending,
                    displayStyle = displayStyle,
                    displayOptionTitle = displayOptionTitle,
                    displaySettings = ticketStyleSettings,
                    onDishClick = DishStatusChangeHandler(
                        viewModel = viewModel,
                        dish = model,
                        order = orderModel,
                    ),
                )
            }
        }

        if (isPending) {
            // 有已完成或已取消的菜品时才显示折叠按钮
            val finished = seat.dishes.firstOrNull {
                it.status == "completed" || it.status == "cancelled"
            }
            if (finished != null) {
                CollapsedBtnView(
                    expanded = collapsedState.value,
                    onClick = remember { SeatCollapseToggle(collapsedState) },
                )
            }
        } else {
            // Non-pending cards always show the button, even when none of their dishes is
            // finished.
            CollapsedBtnView(
                expanded = collapsedState.value,
                onClick = remember { SeatExpandToggle(collapsedState) },
            )
        }
    }
}
