/*
 * Renders kitchen order UI pieces in Compose: a two-lane split of orders by type, a header action
 * icon, and a colored status banner. SplitOrderView partitions the orders, builds one debounced
 * click handler and hands the same handler and layout settings to both lanes. HeaderOrderAction
 * and StatusItem are stateless and pick their icon, colors and text purely from their arguments.
 */
package com.soldania.kds.order.ui

import android.os.SystemClock
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import com.fensaren.project_common.ext.clickableNoIndication
import theme.AppColors
import theme.AppTypography
import util.OrderTimeFormatter

@Composable
fun SplitOrderView(
    showSplit: Boolean,
    orders: List<OrderModel>,
    typeFilter: Set<String>,
    tint: Color,
    seatIndex: Int,
    seatCount: Int,
    seatMap: Map<String, Int>,
    seatIds: List<String>,
    maxSeats: Int,
    compact: Boolean,
    stability: TiledLayoutStability,
    onAction: (() -> Unit)? = null
) {
    // Every order lands in exactly one lane: those whose order_type is in typeFilter go here and
    // all others to the second lane, so an empty filter sends every order to the second lane.
    val semantic = orders.filter { it.order_type in typeFilter }
    val other = orders.filter { it.order_type !in typeFilter }
    // Holds the elapsedRealtime of the last accepted click and survives recomposition; both lanes
    // receive the same action, so one lock covers clicks from either lane.
    val clickLock = remember { mutableLongStateOf(0L) }
    // The remembered lambda below reads onAction through this state, so it always invokes the
    // newest callback without being rebuilt on every recomposition.
    val latestOnAction = rememberUpdatedState(onAction)
    // When no callback is given the lanes receive null rather than a wrapper that does nothing.
    val action: (() -> Unit)? = if (onAction == null) {
        null
    } else {
        // Keyed on the state holder, which stays the same object across recompositions, so the
        // lambda and its lock reads are created once.
        remember(latestOnAction) {
            {
                // Ignore clicks within 300 ms of the previous accepted one.
                val now = SystemClock.elapsedRealtime()
                // For example, clicks at 1000, 1200 and 1300 ms run the callback at 1000 and at
                // 1300, because 1200 − 1000 = 200 is below 300. Only accepted clicks move the lock
                // forward.
                if (now - clickLock.longValue >= 300L) {
                    clickLock.longValue = now
                    latestOnAction.value?.invoke()
                }
            }
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both lanes get weight 1f, so they split the column height equally whatever their order
        // counts, with the divider between them.
        renderSplitOrderLane(
            Modifier.weight(1f),
            showSplit,
            semantic,
            tint,
            seatIndex,
            seatCount,
            seatMap,
            seatIds,
            maxSeats,
            compact,
            stability,
            action
        )
        Divider(
            modifier = Modifier.padding(vertical = 6.dp),
            thickness = 3.dp,
            color = AppColors.dividerColor()
        )
        renderSplitOrderLane(
            Modifier.weight(1f),
            showSplit,
            other,
            tint,
            seatIndex,
            seatCount,
            seatMap,
            seatIds,
            maxSeats,
            compact,
            stability,
            action
        )
    }
}

@Composable
fun HeaderOrderAction(action: KdsHeaderAction, tint: Color, onAction: () -> Unit) {
    // NONE draws nothing, so no space is reserved for the icon.
    if (action == KdsHeaderAction.NONE) return
    // RECALL gets the recall icon and every other non-NONE value shares the generic order-action
    // icon.
    Icon(
        painterResource(if (action == KdsHeaderAction.RECALL) R.drawable.ic_header_recall else R.drawable.ic_header_order_action),
        null,
        Modifier.size(20.dp).clickableNoIndication(onClick = onAction),
        tint = tint
    )
}

@Composable
fun StatusItem(status: Int, model: OrderModel) {
    // Statuses 0 and 1 each get their own colors and icon, 2, 4 and 5 share the delivery set, and
    // any other value falls to the "other" set. The background, icon, text and text color all
    // follow this same mapping.
    val bg = when (status) {
        0 -> AppColors.urgeBackground()
        1 -> AppColors.addedBackground()
        2, 4, 5 -> AppColors.deliveryBackground()
        else -> AppColors.otherBackground()
    }
    Row(
        Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(bg),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        val icon = when (status) {
            0 -> R.drawable.ic_order_status_urge
            1 -> R.drawable.ic_order_status_add_pro
            2, 4, 5 -> R.drawable.ic_order_status_delivery
            else -> R.drawable.ic_order_status_other
        }
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        // The am and pm labels are resolved up front and passed to OrderTimeFormatter for the
        // time-bearing statuses.
        val am = stringResource(R.string.am)
        val pm = stringResource(R.string.pm)
        // Only 2, 4 and 5 insert a time, each read from a different model field. The remaining
        // cases fill their format argument with an empty string.
        val text = when (status) {
            0 -> stringResource(R.string.order_urge, "")
            1 -> stringResource(R.string.new_products_added, "")
            2 -> stringResource(R.string.order_delivery, OrderTimeFormatter.format(model.delivered_at, am, pm))
            4 -> stringResource(R.string.order_pick_up, OrderTimeFormatter.format(model.self_pick_up_at, am, pm))
            5 -> stringResource(R.string.order_delivery_eta, OrderTimeFormatter.format(model.estimated_driver_arrival_at, am, pm))
            else -> stringResource(R.string.products_cancelled, "")
        }
        val color = when (status) {
            0 -> AppColors.urgeText()
            1 -> AppColors.addedText()
            2, 4, 5 -> AppColors.deliveryText()
            else -> AppColors.otherText()
        }
        Text(text, Modifier.padding(start = 8.dp), style = AppTypography.statusTextStyle().copy(color = color))
    }
}
