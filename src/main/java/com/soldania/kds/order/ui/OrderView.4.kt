/*
 * Draws the two-row coloured header of one kitchen order tile. The tone from headerTone picks both
 * the background and whether the text is theme-coloured or white. The top row shows the order
 * icon, table label, optional customer name and the header action. The action's click hands
 * onSelect and isActive to reportOrderState. The bottom row shows the waiter and either the
 * elapsed minutes or the order's final state.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import theme.AppColors
import theme.AppTypography

/**
 * Header of an order tile: tone-coloured background, order type icon, table label and customer,
 * the header action, the waiter and the elapsed time or final state of the order.
 */
@Composable
fun TiledOrderHeader(
    model: OrderModel,
    isActive: Boolean,
    minutes: Long,
    warnLimit: Int,
    overdueLimit: Int,
    platformIcons: Map<String, Int>,
    onSelect: (String) -> Unit
) {
    // The tone is computed once, and every colour and icon choice below reads from it, so a new
    // tone also needs a branch in the background when.
    val headerTone = headerTone(
        isActive = isActive,
        minutes = minutes,
        warnLimit = warnLimit,
        overdueLimit = overdueLimit,
        isCancel = model.is_cancel,
    )
    // Only the NORMAL tone uses the theme's header text colours. Warning, overdue, completed and
    // cancelled all draw white text over their stronger background.
    val isNormalHeader = headerTone == KdsHeaderTone.NORMAL
    val primaryColor = if (isNormalHeader) AppColors.headerText() else Color.White
    val secondaryColor = if (isNormalHeader) AppColors.headerSubText() else Color.White
    // The platform name is lower-cased before lookup, so "ABC" and "abc" both hit key "abc"; map
    // keys must therefore be lower-case to match.
    val platformIconRes = platformIcons[model.third_party_platform.lowercase()]
    // With no platform entry, the icon falls back to one chosen by order type.
    val orderTypeIcon = platformIconRes ?: getOrderTypeIcon(model.order_type)
    // Blank or whitespace-only names become null, so no empty "()" is shown; a padded name is
    // trimmed before it is wrapped in parentheses.
    val customerName = model.customer_name.trim().takeIf { it.isNotEmpty() }
    val customerSuffix = customerName?.let { "($it)" }
    val headerBackground = when (headerTone) {
        KdsHeaderTone.NORMAL -> AppColors.headerNormal()
        KdsHeaderTone.WARNING -> AppColors.headerWarning()
        KdsHeaderTone.OVERDUE -> AppColors.headerOverdue()
        KdsHeaderTone.COMPLETED -> AppColors.headerCompleted()
        // The cancelled background is a fixed colour and does not follow the AppColors theme like
        // the other tones.
        KdsHeaderTone.CANCELLED -> Color(0xFF979797)
    }
    // The fixed 70dp height equals 10dp top padding + 20dp row + 10dp spacing + 20dp row + 10dp
    // bottom padding, so both rows fit exactly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .background(
                color = headerBackground,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // weight(1f) gives the left group all leftover width, which keeps the header action
            // pinned to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(orderTypeIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = if (platformIconRes == null) {
                        ColorFilter.tint(primaryColor)
                    } else {
                        null
                    }
                )

                Row(
                    modifier = Modifier.padding(start = 8.dp).weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = orderTableLabel(model),
                        maxLines = 1,
                        style = AppTypography.headerTitle().copy(color = primaryColor)
                    )
                    if (customerSuffix != null) {
                        // weight(1f, fill = false) lets a long customer name shrink and ellipsize
                        // while the table label keeps its width, without stretching a short name.
                        Text(
                            text = customerSuffix,
                            modifier = Modifier.weight(1f, fill = false),
                            style = AppTypography.headerBody().copy(color = primaryColor),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // The action depends only on activity and the cancel flag, not on elapsed time.
            val headerAction = headerAction(isActive = isActive, isCancel = model.is_cancel)
            headerOrderAction(
                action = headerAction,
                color = primaryColor,
                onClick = { reportOrderState(onSelect, isActive) },
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_waiter),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = secondaryColor
                )
                // A null waiter name shows as empty text, while the waiter icon is still drawn.
                Text(
                    text = model.employee_name ?: "",
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.headerBody().copy(color = secondaryColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Active orders always get a clock: the black one on a normal header, the other on
                // coloured ones. For inactive orders the cancel flag is checked first, so a
                // cancelled order never shows the completed icon.
                val stateIcon = when {
                    isActive -> {
                        if (isNormalHeader) {
                            R.drawable.ic_order_time_black
                        } else {
                            R.drawable.ic_order_time
                        }
                    }

                    model.is_cancel -> R.drawable.ic_order_canceled
                    else -> R.drawable.ic_order_completed
                }
                Icon(
                    painter = painterResource(stateIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = secondaryColor
                )
                // Active orders show raw minutes with a fixed suffix, e.g. 12 becomes "12min".
                // Finished orders use the localized canceled or completed string.
                val stateText = if (isActive) {
                    "${minutes}min"
                } else {
                    stringResource(if (model.is_cancel) R.string.canceled else R.string.completed)
                }
                Text(
                    text = stateText,
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.headerBody().copy(color = secondaryColor)
                )
            }
        }
    }
}
