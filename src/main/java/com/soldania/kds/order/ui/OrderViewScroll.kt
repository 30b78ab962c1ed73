/*
 * Scrolls the order list with animation, then may clear the selected order.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.lazy.LazyListState
import com.soldania.kds.order.OrderViewModel

internal suspend fun scrollOrderToItem(
    state: LazyListState,
    orderIndex: Int,
    resetCode: Int,
    model: OrderViewModel?,
) {
    state.animateScrollToItem(orderIndex)
    // Runs only after the scroll animation finishes, and only for resetCode -2 with a non-null
    // model.
    if (resetCode == -2) model?.selectedOrderIndex?.value = -1
}
