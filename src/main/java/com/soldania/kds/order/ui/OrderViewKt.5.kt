/*
 * Renders one kitchen order as a fixed-width card. The card has a coloured header showing the
 * order type, table, pick-up code and elapsed minutes, then extra products, a remark box, the
 * product list and an action button. The OrderViewModel comes from the nearest
 * LocalViewModelStoreOwner, and parameters left at their sentinel defaults are read from that view
 * model instead. The compact flag switches to a compact header. A TiledOrderPart decides which
 * pieces a card segment shows: placeholder parts lose the header and remark, and only collapsed
 * parts keep the button. Item toggles, completion and recall all go back to the view model
 * together with `stability`.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import modifiers.singleClick
import strings.truncate
import theme.AppColors
import theme.AppTypography
import theme.ShapeDefaults

/**
 * Readers get defaultOrderIndex() when no provider is set. Because it uses compositionLocalOf, any
 * composable that reads it recomposes when a provider supplies a new value.
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { defaultOrderIndex() }

@Composable
fun OrderViewItem(
    modifier: Modifier,
    inProgress: Boolean,
    model: OrderModel,
    nowMillis: Long = Long.MIN_VALUE,
    displayTimeoutSeconds: Int = Int.MIN_VALUE,
    orderTimeoutSeconds: Int = Int.MIN_VALUE,
    platformIcons: Map<String, Int> = emptyMap(),
    filterTitles: List<String> = emptyList(),
    autoAcceptMode: Int = -1,
    soundOn: Boolean = false,
    stability: TiledLayoutStability? = null,
    compact: Boolean = false,
    part: TiledOrderPart? = null
) {
    // Resolves the OrderViewModel scoped to the nearest store owner, so every card under one owner
    // shares the same instance. It throws when the composition provides no owner.
    val viewModel = LocalViewModelStoreOwner.current
        ?.let { owner ->
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            // Owners with a default factory pass their own creation extras to that factory, so it
            // receives what it needs to build the view model.
            owner.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory get empty extras.
            CreationExtras.Empty
        }
        viewModel(
            OrderViewModel::class,
            owner,
            null,
            null,
            extras
        )
    } ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Sentinel defaults fall back to the view model's current values.
    val effectiveNowMillis = if (nowMillis != Long.MIN_VALUE) nowMillis else viewModel.lastUpdateMillis.value
    // Int.MIN_VALUE is the "not supplied" marker, so any other value passed in is used as is,
    // including 0 or a negative number.
    val effectiveDisplayTimeoutSeconds = if (displayTimeoutSeconds != Int.MIN_VALUE) displayTimeoutSeconds else viewModel.displayTimeoutSeconds.value
    val effectiveOrderTimeoutSeconds = if (orderTimeoutSeconds != Int.MIN_VALUE) orderTimeoutSeconds else viewModel.orderTimeoutSeconds.value
    // An empty map counts as "not supplied", so a caller cannot force an empty icon map; it always
    // falls back to the view model's map.
    val effectivePlatformIcons = if (platformIcons.isNotEmpty()) platformIcons else viewModel.orderIconByPlatform
    // An empty list likewise falls back to the view model's search history.
    val effectiveFilterTitles = if (filterTitles.isNotEmpty()) filterTitles else viewModel.searchHistory
    // -1 marks "not supplied" for the auto-accept mode.
    val effectiveAutoAcceptMode = if (autoAcceptMode != -1) autoAcceptMode else viewModel.autoAcceptEnabled.value
    val effectiveSoundOn = if (autoAcceptMode != -1) soundOn else viewModel.isSoundEnabled.value
    // Print settings have no override parameter and always come from the view model.
    val printSettings = viewModel.printSettings.value
    // Treats both values as milliseconds and uses integer division, which truncates toward zero.
    // For example, 150000 ms elapsed gives 2 minutes, and a creation time 30000 ms in the future
    // gives 0.
    val minutesPast = (effectiveNowMillis - model.create_at) / 60000
    val contentColor = if (model.is_cancel) AppColors.cancelled() else AppColors.normal()
    // Compact cards shrink to their content, while full cards stretch to the available height.
    val heightModifier = if (compact) Modifier.wrapContentHeight() else Modifier.fillMaxHeight()
    Column(modifier = modifier
        .width(288.dp)
        .then(heightModifier)
        .background(Color.White, ShapeDefaults.card())) {
        if (compact) {
            // A compact placeholder segment shows only CompactOrderPlaceholder in place of the
            // header.
            if (part != null && part.isPlaceholder()) {
                CompactOrderPlaceholder(model)
            } else {
                // The trailing lambda receives an item id and forwards the toggle to the view
                // model along with the layout stability.
                CompactOrderHeader(
                    model,
                    inProgress,
                    minutesPast,
                    effectiveDisplayTimeoutSeconds,
                    effectiveOrderTimeoutSeconds,
                    effectivePlatformIcons
                ) { itemId ->
                    viewModel.toggleItem(model, itemId, stability)
                }
            }
        }
        // The full header is drawn only on non-compact cards whose part is absent or is not a
        // placeholder.
        if (!compact && (part == null || !part.isPlaceholder())) {
            val headerTone = headerTone(inProgress, minutesPast, effectiveDisplayTimeoutSeconds, effectiveOrderTimeoutSeconds, model.is_cancel)
            val headerColor = when (headerTone) {
                KdsHeaderTone.NORMAL -> AppColors.normalTone()
                KdsHeaderTone.WARNING -> AppColors.warningTone()
                KdsHeaderTone.OVERDUE -> AppColors.overdueTone()
                KdsHeaderTone.COMPLETED -> AppColors.completedTone()
                KdsHeaderTone.CANCELLED -> Color(0xFF979797)
            }
            Column(modifier = Modifier
                .wrapContentHeight()
                .heightIn(min = 70.dp)
                .background(
                    headerColor,
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // This call uses the same arguments as the headerTone call above, so isNormal
                // always agrees with the chosen header colour. Normal-tone headers get dark text
                // and every other tone gets white text.
                val isNormal = headerTone(inProgress, minutesPast, effectiveDisplayTimeoutSeconds, effectiveOrderTimeoutSeconds, model.is_cancel) == KdsHeaderTone.NORMAL
                val textColor = if (isNormal) AppColors.normal() else Color.White
                Row(
                    modifier = Modifier
                        .height(20.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The platform name is lowercased before lookup, so the map keys must be
                    // lowercase to match.
                    val iconResId = effectivePlatformIcons[model.third_party_platform.lowercase()]
                    // A non-empty bar tab name takes priority over the order type for both the
                    // icon and the label.
                    val defaultOrderTypeIcon = if (model.bar_tab_name.isNullOrEmpty()) orderTypeIcon(model.order_type) else R.drawable.ic_order_type_bar_tab_white
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painterResource(iconResId ?: defaultOrderTypeIcon),
                            null,
                            modifier = Modifier.size(20.dp),
                            colorFilter = if (iconResId == null) ColorFilter.tint(textColor) else null
                        )
                        // For example, table "12" on a dine-in order produces the dine-in label
                        // followed by "(12)".
                        val tableSuffix = if (model.table_num.isNotEmpty()) "(${model.table_num})" else ""
                        val orderTypeLabel = if (model.bar_tab_name.isNullOrEmpty()) {
                            // Any unrecognised order_type, including an empty one, gets the self
                            // pick-up label.
                            when (model.order_type) {
                                "dine_in" -> R.string.filter_dine_in
                                "delivery" -> R.string.filter_delivery
                                "takeaway" -> R.string.filter_takeaway
                                else -> R.string.filter_self_pick_up
                            }
                        } else R.string.bar_tab
                        val typeLabel = stringResource(id = orderTypeLabel) + tableSuffix
                        Text(text = typeLabel, modifier = Modifier
                            .padding(start = 8.dp)
                            .weight(1f), style = AppTypography.headerLabel().copy(color = textColor),
                            overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    // Employee names that are null or whitespace-only are trimmed to empty and
                    // hidden.
                    val employeeName = model.employee_name.orEmpty().trim()
                    if (employeeName.isNotEmpty()) {
                        Text(text = employeeName,
                            modifier = Modifier
                            .padding(start = 12.dp)
                            .widthIn(max = 100.dp),
                            style = AppTypography.headerLabel().copy(color = textColor),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            textAlign = TextAlign.End)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Reading the local ties this row to its value.
                    LocalOrderIndex.current
                    // The bar tab name wins over the pick-up code. Otherwise the code gets a "#"
                    // prefix, so "A7" becomes "#A7". With neither present the text starts empty,
                    // and a non-empty customer name is passed through truncate with 10 and added
                    // in parentheses.
                    val pickUpCode = if (!model.bar_tab_name.isNullOrEmpty()) model.bar_tab_name else if (model.pick_up_code.isNotEmpty()) "#${model.pick_up_code}" else ""
                    val customerNameSuffix = if (model.customer_name.isNotEmpty()) "(${truncate(model.customer_name, 10)})" else ""
                    Text(
                        text = pickUpCode + customerNameSuffix,
                        style = AppTypography.subLabel().copy(color = textColor),
                        modifier = Modifier.weight(1f),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically) {
                        // In-progress orders show the black clock on normal-tone headers and the
                        // other clock on coloured headers. Finished orders show either the
                        // cancelled or the completed icon.
                        Image(painterResource(
                            if (inProgress) (if (isNormal) R.drawable.ic_order_time_black else R.drawable.ic_order_time) else (if (model.is_cancel) R.drawable.ic_order_canceled else R.drawable.ic_order_completed)
                        ), null, modifier = Modifier.size(20.dp))
                        // In-progress orders show whole minutes followed by the "min" string, for
                        // example "2" plus that suffix. Finished orders show the cancelled or
                        // completed text.
                        Text(
                            text = if (inProgress) "$minutesPast" + stringResource(id = R.string.min) else stringResource(id = if (model.is_cancel) R.string.canceled else R.string.completed),
                            modifier = Modifier.padding(start = 4.dp),
                            style = AppTypography.timeLabel().copy(color = textColor)
                        )
                    }
                }
            }

        }
        // Non-compact cards always show the extra products, even on placeholder parts. Compact
        // cards skip them only when their part is a placeholder.
        if (!compact || part == null || !part.isPlaceholder()) {
            updateMoreProductsView(inProgress, model, effectiveFilterTitles, stability)
        }
        var remarkText = model.remark
        // Self pick-up and delivery orders get a cutlery line prepended. This makes remarkText
        // non-empty for those types, so their remark box appears even when the remark itself is
        // empty.
        if (model.order_type == "self_pick_up" || model.order_type == "delivery") {
            val cutlery = if (model.is_need_cutlery) {
                stringResource(id = com.fensaren.project_common.R.string.print_need_cutlery)
            } else {
                stringResource(id = com.fensaren.project_common.R.string.print_not_need_cutlery)
            }
            remarkText = cutlery + " \n" + model.remark
        }
        // Placeholder segments never show the remark box, whatever its text.
        if (remarkText.isNotEmpty() && (part == null || !part.isPlaceholder())) {
            Box(modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .fillMaxWidth()
                .background(AppColors.remark(), ShapeDefaults.remark())
                .padding(horizontal = 12.dp, vertical = 6.dp)) {
                // Text is capped at two lines, so a cutlery line plus a long remark is ellipsized.
                Text(text = remarkText, style = AppTypography.remark().copy(color = contentColor), maxLines = 2,
                    overflow = TextOverflow.Ellipsis)
            }
        }

        // Products are composed for every part, including placeholders. The compact flag and part
        // are passed through so the list itself decides what to draw.
        OrderProducts(
            model,
            inProgress,
            effectiveAutoAcceptMode,
            effectiveSoundOn,
            stability,
            compact,
            part,
            printSettings
        )

        // The button area appears only on non-compact cards with no part or with a collapsed part.
        // That way a split order shows one button, not one per segment.
        val showActionButton = !compact && (part == null || part.isCollapsed())
        if (showActionButton) {
            Spacer(modifier = Modifier.height(5.dp))
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White), contentAlignment = Alignment.Center) {
                // Cancelled orders keep the 56 dp white strip but get no button.
                if (!model.is_cancel) {
                    Box(modifier = Modifier
                        .width(256.dp)
                        .height(40.dp)
                        .padding(horizontal = 12.dp)
                        .background(if (inProgress) Color(0xFF1E55D7) else Color.White, ShapeDefaults.remark())
                        .border(if (inProgress) 0.dp else 1.dp, Color(0xFF1E55D7), ShapeDefaults.remark())
                        .singleClick {
                            // The button completes in-progress orders and recalls finished ones.
                            // The stability is passed along so the view model can use it when the
                            // tiled layout changes.
                            if (inProgress) {
                                viewModel.completeOrder(model, stability)
                            } else {
                                viewModel.recallOrder(model, stability)
                            }
                        }, contentAlignment = Alignment.Center) {
                        // The label follows the same inProgress choice as the click action, so the
                        // text always names the action that will run.
                        val res = if (inProgress) {
                            R.string.completed
                        } else {
                            R.string.recall_ticket
                        }
                        Text(
                            text = stringResource(id = res),
                            style = AppTypography.timeLabel().copy(color = if (inProgress) Color.White else Color(0xFF1E55D7))
                        )
                    }
                }
            }
        }
    }
}
