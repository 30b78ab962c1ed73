/*
 * Builds the pieces of an order card list in Compose: item key and content type functions, tap
 * handlers, a collapse toggle label, a split lane and a "new" badge. A card or status tap is
 * routed to either markOrderCompleted or changeOrderStatus. changeOrderStatus marks the order
 * pending only when hasPendingDishes accepts its pending dish count, and otherwise shows a toast.
 * SplitOrderLane hands the orders to MeasuredOrderFlow and draws each part it yields with
 * OrderViewItem.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.fensaren.project_common.ext.clickableNoIndication
import resource.ResourceUtils
import theme.AppColors
import theme.AppShapes
import theme.AppTypography
import toast.ToastUtils

/**
 * Readers get getDefaultOrderIndex() when no provider is set above them. Being compositionLocalOf,
 * readers recompose when the provided value changes.
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { getDefaultOrderIndex() }

/**
 * Every card returns this one contentType, so a lazy list may reuse any card's composition for any
 * other card.
 */
const val orderCardType = "order-card"

/**
 * 列表项 key：返回指定位置订单的 id。
 */
fun getOrderIdAt(list: List<OrderModel>, index: Int): Any? = list[index].id

/**
 * 列表项 contentType：所有订单卡片共用同一类型。
 */
fun getCardType(index: Int): Any = orderCardType

/**
 * An expanded card tap completes the order, and a collapsed tap tries to move it to pending. If
 * viewModel is null when expanded is true, !! throws NullPointerException.
 */
fun handleCardClick(
    expanded: Boolean,
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    order: OrderModel
) {
    when (expanded) {
        true -> viewModel!!.markOrderCompleted(order.id)
        else -> changeOrderStatus(order, stability, viewModel)
    }
}

fun handleStatusClick(
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    order: OrderModel,
    status: String
) {
    // Only the exact string "completed" completes the order; any other status, unknown ones
    // included, goes through changeOrderStatus.
    when (status) {
        "completed" -> viewModel!!.markOrderCompleted(order.id)
        else -> changeOrderStatus(order, stability, viewModel)
    }
}

@Composable
fun CollapsedBtnView(expanded: Boolean, onClick: () -> Unit) {
    // Full width makes the whole row the tap target, and the label resource is picked by expanded.
    Text(
        text = stringResource(
            if (expanded) R.string.expand_all_items else R.string.collapse
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clickableNoIndication { onClick() },
        textAlign = TextAlign.Center,
        style = AppTypography.label().copy(color = AppColors.accent())
    )
}

fun changeOrderStatus(
    order: OrderModel,
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?
) {
    // When hasPendingDishes rejects the count, nothing changes on the view model and the user only
    // sees the toast.
    if (hasPendingDishes(order.pending_dishes.size)) {
        viewModel!!.markOrderPending(order.id)
    } else {
        ToastUtils.show(ResourceUtils.getString(R.string.change_order_status_tip))
    }
}

/**
 * 拆分订单泳道：按分块逐个绘制订单卡片。
 */
@Composable
fun SplitOrderLane(
    modifier: Modifier,
    expanded: Boolean,
    orders: List<OrderModel>,
    colors: Long,
    start: Int,
    end: Int,
    labels: Map<String, Int>,
    selectedKeys: List<String>,
    maxLines: Int,
    compact: Boolean,
    stability: TiledLayoutStability?,
    onToggle: (() -> Unit)? = null
) {
    // Each part gets a fresh Modifier, so the caller's modifier applies only to the flow
    // container. part.order picks the order for that part, and part itself is passed on as the
    // last argument.
    MeasuredOrderFlow(
        modifier.fillMaxWidth(),
        orders,
        compact,
        onToggle = onToggle
    ) { part ->
        OrderViewItem(
            Modifier,
            expanded,
            part.order,
            colors,
            start,
            end,
            labels,
            selectedKeys,
            maxLines,
            compact,
            null,
            true,
            part
        )
    }
}

@Composable
fun DishTagNew() {
    // A 32×20 dp pill in the accent color with a centred white caption.
    Box(
        modifier = Modifier
            .width(32.dp)
            .height(20.dp)
            .background(AppColors.accent(), AppShapes.pill()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.order_new),
            style = AppTypography.caption().copy(color = Color.White)
        )
    }
}
