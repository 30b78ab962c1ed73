/*
 * Builds two Compose pieces for an order display. One is a header for an order that continues from
 * an earlier tile: the table label and a continuation tag share one row, with a divider below. The
 * other is an overlay bar that counts the entries past the last visible item of a lazy list. The
 * bar reads the list's layout info, so it updates as the list scrolls.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import theme.AppColors
import theme.AppTypography

@Composable
fun TiledContinuationHeader(model: OrderModel) {
    // Bottom padding is zero, so the divider sits directly against the content that follows the
    // header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label only the row width the continuation tag leaves free, so a
            // long label ellipsizes on one line instead of pushing the tag out.
            Text(
                text = orderTableLabel(model),
                modifier = Modifier.weight(1f),
                style = AppTypography.title().copy(color = AppColors.primaryText()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = stringResource(R.string.order_continuation),
                style = AppTypography.label().copy(color = AppColors.secondaryText())
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Divider(
            color = AppColors.divider()
        )
    }
}

// Shows how many items remain below the last visible one in the list.
@Composable
fun MoreProductsView(
    lazyListState: LazyListState,
    count: Int,
    showSeats: Boolean
) {
    // Draws nothing while no item is visible, such as before the list's first layout.
    val lastVisible = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return
    // Hides the bar once the final item is visible or the count is not positive. For example,
    // count 5 with last visible index 4 shows nothing.
    if (lastVisible >= count - 1 || count <= 0) return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(AppColors.overlayBackground()),
        contentAlignment = Alignment.Center
    ) {
        // Counts the entries after the last visible index. For example, count 10 with lastVisible
        // 6 gives 10 - 6 - 1 = 3.
        val remainingCount = count - lastVisible - 1
        // showSeats chooses the seat or product wording, and the count is passed to the string as
        // text.
        Text(
            text = stringResource(
                if (showSeats) R.string.more_seats else R.string.more_products,
                remainingCount.toString()
            ),
            style = AppTypography.label().copy(color = AppColors.overlayText())
        )
    }
}
