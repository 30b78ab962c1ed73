/*
 * Builds the kitchen order list screen from an OrderViewModel, passing a fixed snapshot of its
 * settings down to the renderer. OrderView reads every setting once per composition and publishes
 * an index through a composition local. In the non-change-version mode it also streams the list's
 * scroll position back into the view model. ClassicOrderView lays the orders out as a horizontal
 * lazy row, and addOrderItems turns each order into one keyed OrderItem.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel

/**
 * Falls back to getDefaultOrderIndex() only where no provider sits above the reader. Because it is
 * compositionLocalOf, a new provided value recomposes just the composables that read it.
 */
private val LocalOrderIndex = compositionLocalOf { getDefaultOrderIndex() }

@Composable
fun OrderView(
    changeVersion: Boolean,
    list: List<OrderModel>,
    tiledLayoutStability: TiledLayoutStability? = null
) {
    val scope = viewModel<OrderViewModel>()
    // The timestamp is taken at first composition and survives recompositions, so without
    // change-version data every card measures against one fixed moment.
    val stableTimeSource = remember { System.currentTimeMillis() }
    val lastUpdateMillis = if (changeVersion) scope.lastUpdateMillis.value else stableTimeSource
    val displayTimeoutSeconds = scope.displayTimeoutSeconds.value
    val orderTimeoutSeconds = scope.orderTimeoutSeconds.value
    val orderIconByPlatform = scope.orderIconByPlatform
    val searchHistory = scope.searchHistory
    val autoAcceptEnabled = scope.autoAcceptEnabled.value
    val soundEnabled = scope.isSoundEnabled.value
    val displayMode = scope.displayMode.value
    val hiddenStatuses = scope.hiddenStatuses.value
    val listState = rememberLazyListState()

    if (!changeVersion) {
        // Keyed on list.size, the effect cancels and restarts its collection whenever orders are
        // added or removed. A list with nothing visible reports (-1, 0).
        LaunchedEffect(listState, list.size) {
            // Emits the visible item index (or -1) together with the total item count.
            snapshotFlow {
                // snapshotFlow re-runs this block when layoutInfo changes and emits only when the
                // pair differs. Scrolling within one item therefore sends nothing.
                val info = listState.layoutInfo
                (info.visibleItemsInfo.firstOrNull()?.index ?: -1) to info.totalItemsCount
            }.collect(ScrollPositionCollector(scope))
        }
    }

    // Readers of LocalOrderIndex see the view model's change version only in change-version mode;
    // otherwise they always see 0.
    val localIndex = if (changeVersion) scope.changeVersion.value else 0
    // The loading flag is forced off in change-version mode, whatever the view model holds.
    val isLoadingIndicator = !changeVersion && scope.isLoadingIndicator.value

    CompositionLocalProvider(LocalOrderIndex provides localIndex) {
        OrderListRenderer(
            displayMode = displayMode,
            changeVersion = changeVersion,
            orders = list,
            lastUpdateMillis = lastUpdateMillis,
            displayTimeoutSeconds = displayTimeoutSeconds,
            orderTimeoutSeconds = orderTimeoutSeconds,
            orderIconByPlatform = orderIconByPlatform,
            searchHistory = searchHistory,
            autoAcceptEnabled = autoAcceptEnabled,
            soundEnabled = soundEnabled,
            tiledLayoutStability = tiledLayoutStability,
            scope = scope,
            hiddenStatuses = hiddenStatuses,
            listState = listState,
            isLoadingIndicator = isLoadingIndicator
        )
    }
}

@Composable
private fun ClassicOrderView(
    changeVersion: Boolean,
    orders: List<OrderModel>,
    lastUpdateMillis: Long,
    displayTimeoutSeconds: Int,
    orderTimeoutSeconds: Int,
    orderIconByPlatform: Map<String, Int>,
    searchHistory: List<String>,
    autoAcceptEnabled: Int,
    isLoadingIndicator: Boolean,
    tiledLayoutStability: TiledLayoutStability?,
    listState: LazyListState
) {
    // Padding surrounds the row on three sides. The bottom gap is content padding inside the
    // scrollable area, and 16 dp separates neighbouring cards.
    androidx.compose.foundation.lazy.LazyRow(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .fillMaxHeight(),
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        addOrderItems(
            orders = orders,
            changeVersion = changeVersion,
            lastUpdateMillis = lastUpdateMillis,
            displayTimeoutSeconds = displayTimeoutSeconds,
            orderTimeoutSeconds = orderTimeoutSeconds,
            orderIconByPlatform = orderIconByPlatform,
            searchHistory = searchHistory,
            autoAcceptEnabled = autoAcceptEnabled,
            isLoadingIndicator = isLoadingIndicator,
            tiledLayoutStability = tiledLayoutStability
        )
    }
}

private fun LazyListScope.addOrderItems(
    orders: List<OrderModel>,
    changeVersion: Boolean,
    lastUpdateMillis: Long,
    displayTimeoutSeconds: Int,
    orderTimeoutSeconds: Int,
    orderIconByPlatform: Map<String, Int>,
    searchHistory: List<String>,
    autoAcceptEnabled: Int,
    isLoadingIndicator: Boolean,
    tiledLayoutStability: TiledLayoutStability?
) {
    // Item keys must be unique within the row, since Compose's lazy list throws on a duplicate
    // key. contentType lets items of the same card type reuse each other's compositions as they
    // scroll.
    items(
        count = orders.size,
        key = { index -> getOrderIdAt(orders, index) },
        contentType = { index -> getCardType(index) }
    ) { index ->
        val order = orders[index]
        val stateHolder = OrderStateHolder(InputState(), SortState(), ResetState())
        // cardType repeats the contentType computation for this index, so the card drawn always
        // matches the type used for reuse.
        OrderItem(
            cardType = getCardType(index),
            changeVersion = changeVersion,
            item = order,
            orders = orders,
            lastUpdate = lastUpdateMillis,
            index = index,
            autoAcceptionTimeoutMillis = displayTimeoutSeconds,
            orderTimeoutSeconds = orderTimeoutSeconds,
            orderIconByPlatform = orderIconByPlatform,
            searchHistory = searchHistory,
            autoAcceptEnabled = autoAcceptEnabled,
            isLoadingIndicator = isLoadingIndicator,
            stateHolder = stateHolder,
            tiledLayoutStability = tiledLayoutStability
        )
    }
}
