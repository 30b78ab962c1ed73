/*
 * Keeps the kitchen display's order state: the pending orders fetched from the server, and a
 * paged, newest-first list of completed orders held in local storage through OrderRepository.
 * Pending refreshes are debounced and throttled, and each one is compared with the previous
 * pending snapshot. Orders that left the list are inserted into the completed list and saved.
 * Orders that came back are removed from it and deleted from storage. Completed pages are read 20
 * at a time from a (completedAt, id) cursor, and a generation counter throws away any load that a
 * newer reload or filter change has replaced. Card actions such as dish or order status changes
 * take an isRefreshing gate, and any refresh asked for during an action is deferred until
 * finishCardAction. init must run first, because pending refreshes do nothing while loginModel is
 * null.
 */
package com.soldania.kds.order

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppSetting
import app.common.SettingsSnapshot
import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.R
import com.soldania.kds.data.login.model.LoginModel
import com.soldania.kds.data.login.repository.LoginRepository
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.DishModelWithSeat
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.OrderTypeChangedStateModel
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.fillBlankComboProductStatuses
import com.soldania.kds.data.order.model.getAllComboProducts
import com.soldania.kds.data.order.model.isComboDish
import com.soldania.kds.data.order.repository.OrderRepository
import com.soldania.kds.model.EventModel
import com.soldania.kds.setting.TicketStyleSettings
import com.soldania.kds.websocket.model.CustomData
import com.fensaren.project_common.log.MBLogUtils
import app.completedorders.CompletedOrderCursor
import app.completedorders.CompletedOrderMapper
import app.completedorders.CompletedOrderPageItem
import dishstatus.applyDishStatus
import dishstatus.dishStatusChangeIndex
import app.realtime.EventFlowHolder
import loading.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import strings.StringProvider
import app.realtime.FlagHolder
import toast.Toaster
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.fixedRateTimer

/**
 * Every coroutine here runs on viewModelScope, so list and state updates happen on the main
 * dispatcher. The exceptions are the completed-page fetch, which is moved to Dispatchers.IO, and
 * the timer callback, which runs on the Timer's own thread.
 */
class OrderViewModel(
    private val loginRepository: LoginRepository,
    private val orderRepository: OrderRepository
) : ViewModel() {
    /**
     * Null until init loads it. refreshPendingList returns false while it is null, and its shop_id
     * is sent with every status update, or an empty string when it is absent.
     */
    var loginModel: LoginModel? = null

    /**
     * Assigned only by startTimer, so stopTimer checks isInitialized before cancelling.
     */
    lateinit var timer: Timer

    private val isLoading = mutableStateOf(true)

    var orderTimeoutSeconds: MutableState<Int> = mutableStateOf(0)
        private set
    var displayTimeoutSeconds: MutableState<Int> = mutableStateOf(0)
        private set
    var keepScreenOn = false
        private set
    val autoAcceptEnabled = mutableStateOf(0)
    val soundEnabled = mutableStateOf(false)
    val displayMode = mutableStateOf(0)
    /**
     * Defaults to hiding dine-in until applySettings replaces it from the settings snapshot.
     */
    val hiddenStatuses = mutableStateOf<Set<String>>(setOf("dine_in"))
    val printSettings = mutableStateOf(TicketStyleSettings())

    val appTitle = mutableStateOf("App")

    val pendingDetailsVisible = mutableStateOf(false)
    val abnormalAlertVisible = mutableStateOf(false)
    val pendingCustomData = mutableStateOf(CustomData())
    /**
     * Holds the order ids flagged by food_back or abnormal messages; applyCustomData adds each id
     * at most once.
     */
    val abnormalOrderIds = mutableStateListOf<String>()

    val orderTypeChangedState = mutableStateOf<OrderTypeChangedStateModel?>(null)

    val isNewOrderPending = mutableStateOf(false)

    val isFilterVisible = mutableStateOf(false)

    /**
     * A query that is non-empty after trimming puts the view in search mode. In that mode
     * displayedOrders holds search results instead of a mirror of allOrders.
     */
    var searchQuery: MutableState<String> = mutableStateOf("")
        private set

    /**
     * Only the starting value. init rebuilds it from the login's order types, always with
     * filter_all first, then one tab per known type in the order the server lists them; unknown
     * types get no tab.
     */
    val filterTitleIds: MutableList<Int> = mutableListOf(
        R.string.filter_all,
        R.string.filter_dine_in,
        R.string.filter_takeaway,
        R.string.filter_self_pick_up,
        R.string.filter_delivery
    )

    /**
     * Turns a filter tab's string resource into the order_type value it filters on. "all" is later
     * treated as no filter.
     */
    private val filterTypeByTitle = mapOf(
        R.string.filter_all to "all",
        R.string.filter_dine_in to "dine_in",
        R.string.filter_takeaway to "takeaway",
        R.string.filter_self_pick_up to "self_pick_up",
        R.string.filter_delivery to "delivery"
    )

    /**
     * Empty until init fills it. During a refresh, pending orders whose order_type is not in this
     * list are left out of pendingOrders.
     */
    val orderTypeList: MutableList<String> = ArrayList()

    /**
     * Picks which pending orders filterOrders shows, while orderTypeFilter below picks the key the
     * completed list is loaded with; the two are read separately.
     */
    val selectedFilterTitle = mutableStateOf(R.string.filter_all)

    val orderTypeFilter = mutableStateOf(R.string.filter_all)
    val isUrgeOnly = mutableStateOf(false)

    /**
     * The last server pending list, minus order types not in orderTypeList. It is cleared and
     * rebuilt on every successful refresh.
     */
    val pendingOrders = mutableStateListOf<OrderModel>()
    /**
     * What the pending view shows: pendingOrders after the tab and urge filters, or the local
     * search matches.
     */
    val pendingShowOrders = mutableStateListOf<OrderModel>()
    /**
     * Completed orders loaded so far, sorted by completedAt descending with ties broken by id
     * descending. Its last element is the anchor for the next page.
     */
    val allOrders = mutableStateListOf<OrderModel>()

    val completedTotalCount = mutableStateOf(0)

    /**
     * Mirrors allOrders (deduplicated by id) unless searching, when it holds completed search
     * results.
     */
    val displayedOrders = mutableStateListOf<OrderModel>()

    /**
     * The type key allOrders was actually loaded with; null means all types. It changes only when
     * reloadCompletedPages commits a first page, so comparing it with getSelectedFilterKeyValue
     * shows whether the filter has changed.
     */
    private var selectedFilterKey: String? = null
    /**
     * Points just past the last loaded completed order. Null when the list is empty or reset,
     * which stops loadMoreCompleted.
     */
    private var completedCursor: CompletedOrderCursor? = null

    // Whether more completed pages may still be fetched.
    private var isIncompleteLoading = true

    val isLoadingIndicator = mutableStateOf(false)

    /**
     * Each indicator block takes the next number, and only the latest one may hide the indicator,
     * so an older block finishing late cannot hide a newer one's spinner.
     */
    private var loadSequence = 0
    private var reloadJob: Job? = null
    private var loadMoreJob: Job? = null
    /**
     * Bumped by reloadOrders and cancelPendingJobs. Loaders capture it at the start and drop their
     * results once it has moved, including loads that already finished fetching.
     */
    private var generation = 0
    /**
     * Bumped only by clearAll. Saves compare it before and after writing, to undo writes that
     * overlapped a clear.
     */
    private var clearGeneration = 0
    /**
     * The sort key of each completed order. insertCompletedOrder uses it for ordering and
     * updatePageCursor uses it for paging, so an order keeps one time once recorded.
     */
    private val completedAtByOrderId = mutableMapOf<String, Long>()

    /**
     * Going by how resetAndReload and search set it, 0 is the pending view and 1 is the completed
     * view. Only the pending view shows the full-screen loading in refreshPendingList.
     */
    var fetchMode: MutableState<Int> = mutableStateOf(0)
        private set
    /**
     * Updated by the 30-second timer with wall-clock time.
     */
    var lastUpdateMillis: MutableState<Long> = mutableStateOf(0L)
        private set
    /**
     * Orders are changed in place, so the lists keep the same elements; this counter is bumped
     * after such changes so observers can react to them.
     */
    var changeVersion: MutableState<Int> = mutableStateOf(0)
        private set

    /**
     * The single waiting or running debounced refresh; each enqueue cancels and replaces it.
     */
    private var pendingRefreshJob: Job? = null
    /**
     * True while the debounced refresh runs; tryStartLoading refuses card actions during that
     * time.
     */
    private var refreshInFlight = false
    /**
     * Set when a refresh is asked for during a card action. finishCardAction consumes it, and a
     * successful refresh clears it.
     */
    private val refreshRequested = AtomicBoolean(false)
    /**
     * Elapsed-realtime time of the last applied refresh; 0 means none yet.
     */
    private var lastRefreshMillis = 0L

    // Set while a card action is running.
    private var isRefreshing = false

    /**
     * Platform key to card icon; unknown platforms get null from the map.
     */
    val orderIconByPlatform = mapOf(
        "ubereats" to R.drawable.icon_uber_eats,
        "grubhub" to R.drawable.icon_grub_hub,
        "doordash" to R.drawable.icon_door_dash,
        "wix" to R.drawable.icon_wix,
        "chownow" to R.drawable.icon_chow_now
    )

    /**
     * A forced call is dropped within 2000 ms of the last applied refresh. For example, if the
     * last apply was at 10000 and now is 11500, the gap is 1500 and the call returns. A call
     * during a card action is only recorded and runs when the action finishes; otherwise it goes
     * to the 300 ms debounce.
     */
    fun updatePendingList(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            val now = SystemClock.elapsedRealtime()
            if (lastRefreshMillis > 0L && now - lastRefreshMillis < 2000L) {
                return
            }
        }
        if (isRefreshing) {
            refreshRequested.set(true)
            return
        }
        viewModelScope.launch {
            enqueuePendingListRefresh()
        }
    }

    /**
     * Reloads the device name and settings from storage. The websocket re-init event is sent only
     * when the stored SSE flag differs from the live one.
     */
    fun updateSettings() {
        viewModelScope.launch {
            appTitle.value = loginRepository.getDeviceName()
            loginModel?.kds_device_info?.name = appTitle.value
            val currentSettings = AppSetting.loadAll()
            // This must be compared before applySettings, because applySettings overwrites
            // FlagHolder.flag.
            val sseChanged = currentSettings.useSse != FlagHolder.flag
            applySettings(currentSettings)
            if (sseChanged) {
                EventFlowHolder.getEvents().emit(EventModel("main_event_init_websocket"))
            }
        }
    }

    /**
     * The order id is not used; any update triggers a full debounced pending refresh.
     */
    fun onOrderUpdated(orderId: String) {
        updatePendingList()
    }

    /**
     * Shows the completed-list indicator around a block for at least 400 ms; a 150 ms block waits
     * another 250 ms. If cancelled during that wait, the exception is swallowed so the hide check
     * below still runs.
     */
    private suspend fun withCompletedLoadingIndicator(block: suspend () -> Unit) {
        val currentSequence = ++loadSequence
        val startedAt = SystemClock.elapsedRealtime()
        isLoadingIndicator.value = true
        // Gives the UI a chance to draw the indicator before the block starts.
        yield()
        try {
            block()
        } finally {
            // Keep the indicator visible for at least 400 ms.
            val remaining = 400L - (SystemClock.elapsedRealtime() - startedAt)
            if (remaining > 0L) {
                try {
                    delay(remaining)
                } catch (e: CancellationException) {
                    // The indicator is still cleared below.
                }
            }
            // A newer call has taken over the indicator, so it is left for that call to hide.
            if (currentSequence == loadSequence) {
                isLoadingIndicator.value = false
            }
        }
    }

    /**
     * While searching, displayedOrders holds search results, so new pages go only into allOrders.
     * Seat lists that already exist are kept rather than rebuilt.
     */
    private fun appendDisplayedCompleted(orders: List<OrderModel>) {
        if (orders.isNotEmpty() && !isSearching()) {
            assignSeatOrder(orders, false)
            displayedOrders.addAll(orders)
        }
    }

    /**
     * Fetches the page after completedCursor and appends the orders not already loaded, returning
     * how many were added. It returns 0 if the generation is stale, no more pages remain, or every
     * item was a duplicate. The generation is checked again after the suspending fetch, so a
     * reload that started meanwhile wins.
     */
    internal suspend fun appendNextCompletedPage(currentGeneration: Int): Int {
        if (currentGeneration != generation || !isIncompleteLoading) {
            return 0
        }
        val cursor = completedCursor ?: return 0
        val itemsPage = orderRepository.fetchOrderPage(20, selectedFilterKey, cursor)
        if (currentGeneration != generation) {
            return 0
        }
        // An empty page means the store is used up, so further paging stops.
        if (itemsPage.isEmpty()) {
            isIncompleteLoading = false
            return 0
        }
        // Ids already loaded are skipped, so an order inserted locally and also returned by the
        // page appears once.
        val existingIds = allOrders.map { it.id }.toHashSet()
        val appended = ArrayList<OrderModel>()
        for (item in itemsPage) {
            if (currentGeneration != generation) {
                return 0
            }
            if (existingIds.add(item.order.id)) {
                recordCompletedAtFromItem(item)
                allOrders.add(item.order)
                appended.add(item.order)
            }
        }
        if (currentGeneration != generation) {
            return 0
        }
        // The cursor moves to the new tail before the next fetch can use it.
        updatePageCursor()
        // A full page of 20 means more may follow; 7 items, for example, ends paging.
        isIncompleteLoading = itemsPage.size >= 20
        appendDisplayedCompleted(appended)
        return appended.size
    }

    /**
     * Copies allOrders, deduplicated by id, into displayedOrders. If the sizes match and every
     * slot holds the same instance (compared by reference), only missing seat lists are filled.
     * Otherwise the list is replaced and every seat list is rebuilt. Nothing happens while
     * searching, because the search results must stay.
     */
    private fun syncDisplayedOrders() {
        if (isSearching()) {
            return
        }
        val distinctOrders = allOrders.distinctBy { it.id }
        if (distinctOrders.size == displayedOrders.size) {
            for (index in distinctOrders.indices) {
                if (distinctOrders[index] !== displayedOrders[index]) {
                    displayedOrders.clear()
                    displayedOrders.addAll(distinctOrders)
                    assignSeatOrder(displayedOrders)
                    return
                }
            }
            assignSeatOrder(displayedOrders, false)
            return
        }
        displayedOrders.clear()
        displayedOrders.addAll(distinctOrders)
        assignSeatOrder(displayedOrders)
    }

    /**
     * Has a side effect: when no pending order is urged, the urge-only filter is switched off.
     */
    fun countUrgeOrders(): Int {
        var count = 0
        for (order in pendingOrders) {
            if (order.is_urge) {
                count++
            }
        }
        if (count <= 0) {
            isUrgeOnly.value = false
        }
        return count
    }

    /**
     * A cancel marks the order cancelled, then either inserts it into the completed list or also
     * flags the copy already there. It saves the order in the background and raises the alert.
     * insertCompletedOrder may skip the order under a type filter, but it is saved regardless. A
     * food_back or abnormal message alerts only if one of its dish ids is among the order's
     * pending dishes.
     */
    private fun applyCustomData(order: OrderModel, customData: CustomData) {
        when (customData.type) {
            "cancel" -> {
                order.is_cancel = true
                changeVersion.value = changeVersion.value + 1
                val completedOrder = allOrders.firstOrNull { it.id == order.id }
                if (completedOrder == null) {
                    insertCompletedOrder(order)
                } else {
                    completedOrder.is_cancel = true
                }
                persistCompletedAsync(order)
                pendingCustomData.value = customData
                abnormalAlertVisible.value = true
            }

            "food_back", "abnormal" -> {
                val dishIds = customData.dishes.map { it.id }.toSet()
                if (order.pending_dishes.any { dishIds.contains(it.id) }) {
                    if (!abnormalOrderIds.contains(customData.order_id)) {
                        abnormalOrderIds.add(customData.order_id)
                    }
                    pendingCustomData.value = customData
                    abnormalAlertVisible.value = true
                }
            }
        }
    }

    /**
     * Copies the settings snapshot into the observable state and into the global FlagHolder flag
     * that updateSettings compares against.
     */
    private fun applySettings(settings: SettingsSnapshot) {
        orderTimeoutSeconds.value = settings.redTime
        displayTimeoutSeconds.value = settings.yellowTime
        keepScreenOn = settings.openSound
        autoAcceptEnabled.value = settings.displayStyle
        soundEnabled.value = settings.displayOptionTitle
        displayMode.value = settings.layoutMode
        hiddenStatuses.value = settings.splitTopOrderTypes
        printSettings.value = settings.ticketStyleSettings
        FlagHolder.flag = settings.useSse
    }

    /**
     * Gate for card actions. It returns false without a message while another action runs, and
     * with a loading toast while a debounced refresh is in flight. After a true result the caller
     * must call finishCardAction to clear isRefreshing and hide the loading; changeDishStatus and
     * changeOrderStatus do this in finally.
     */
    fun tryStartLoading(): Boolean {
        if (isRefreshing) {
            return false
        }
        if (refreshInFlight) {
            Toaster.show(com.fensaren.project_common.R.string.common_loading)
            return false
        }
        isRefreshing = true
        LoadingState.show()
        return true
    }

    /**
     * The dish must be on the card, in either its pending or completed list. The combo product is
     * found by its combo product id or plain id, and a cancelled one is never changeable. A blank
     * status counts as "pending", so a blank product asked to become "pending" gives false, and
     * asked to become "completed" gives true.
     */
    private fun isComboDishChangeable(
        dishModel: DishModel,
        comboProductId: String,
        status: String,
        pendingIndex: Int,
        completedIndex: Int
    ): Boolean {
        if (pendingIndex < 0 && completedIndex < 0) {
            return false
        }
        val product = dishModel.getAllComboProducts().firstOrNull {
            it.comboProductId() == comboProductId || it.id == comboProductId
        } ?: return false
        if (product.status == "cancelled") {
            return false
        }
        val productStatus = product.status
        return (if (productStatus.isBlank()) "pending" else productStatus) != status
    }

    /**
     * Runs in a fixed order: refresh login (a failure only shows a toast), order types and filter
     * tabs, login model, title, settings, websocket init, repository initialize, pending list,
     * then the first completed page without the indicator. loginModel must be set before
     * refreshPendingList, or that call returns false at once.
     */
    fun init() {
        viewModelScope.launch {
            val loginResult = loginRepository.deviceDetail()
            if (loginResult.exceptionOrNull() != null) {
                Toaster.showRequestFailed()
            }
            orderTypeList.clear()
            val orderTypes = loginRepository.getOrderTypeList()
            if (orderTypes != null) {
                orderTypeList.addAll(orderTypes)
            }
            filterTitleIds.clear()
            filterTitleIds.add(R.string.filter_all)
            for (orderType in orderTypeList) {
                when (orderType) {
                    "self_pick_up" -> filterTitleIds.add(R.string.filter_self_pick_up)
                    "takeaway" -> filterTitleIds.add(R.string.filter_takeaway)
                    "delivery" -> filterTitleIds.add(R.string.filter_delivery)
                    "dine_in" -> filterTitleIds.add(R.string.filter_dine_in)
                }
            }
            loginModel = loginRepository.getLoginModel()
            appTitle.value = loginRepository.getDeviceName()
            applySettings(AppSetting.loadAll())
            EventFlowHolder.getEvents().emit(EventModel("main_event_init_websocket"))
            orderRepository.initialize()
            refreshPendingList()
            reloadOrders(getSelectedFilterKeyValue(), false, false)
        }
    }

    /**
     * indexOf finds the dish by equality in either list. Combo dishes with a non-blank product id
     * use the combo check; other dishes use dishStatusChangeIndex, where a negative value means
     * nothing changes. A change that is not allowed, or a busy gate, returns before any request.
     */
    fun changeDishStatus(
        dishModel: DishModel,
        orderModel: OrderModel,
        status: String,
        comboProductId: String? = null
    ) {
        val pendingIndex = orderModel.pending_dishes.indexOf(dishModel)
        val completedIndex = orderModel.completed_dishes.indexOf(dishModel)
        val unchangeable = if (dishModel.isComboDish() && comboProductId != null && comboProductId.isNotBlank()) {
            !isComboDishChangeable(dishModel, comboProductId, status, pendingIndex, completedIndex)
        } else {
            dishStatusChangeIndex(status, pendingIndex, completedIndex) < 0
        }
        if (unchangeable || !tryStartLoading()) {
            return
        }
        viewModelScope.launch {
            try {
                val result = orderRepository.dishStatusUpdate(
                    loginModel?.kds_device_info?.shop_id ?: "",
                    dishModel.id,
                    orderModel.id,
                    status,
                    comboProductId
                )
                if (result.isSuccess) {
                    // afterApply runs once the pending list is rebuilt, so updateDishStatusInOrder
                    // can tell whether the order is still pending and update only its completed
                    // copy.
                    refreshPendingList(false) {
                        updateDishStatusInOrder(orderModel, dishModel, status, comboProductId)
                    }
                } else {
                    MBLogUtils.log(
                        "KDS",
                        data = mapOf("fun" to "changeDishStatus", "msg" to "failed to change dish status"),
                        toNet = true
                    )
                    Toaster.showRequestFailed()
                }
            } finally {
                finishCardAction()
            }
        }
    }

    /**
     * Keeps allOrders newest first by inserting before the first entry that is older, or equally
     * old with a smaller id. With times [300, 200, 100], a new order at 200 with id "b" goes
     * before an existing 200 whose id is "a", at index 1. Entries with no recorded time count as
     * Long.MIN_VALUE. Duplicates are not checked here; callers look for the id first.
     */
    private fun insertCompletedOrder(
        order: OrderModel,
        completedAt: Long = CompletedOrderMapper.resolveDeliveredAt(order),
        skipFilter: Boolean = false
    ) {
        if (!skipFilter && !matchesOrderType(order)) {
            return
        }
        recordCompletedAt(order, completedAt)
        var insertIndex = -1
        for (index in allOrders.indices) {
            val itemAt = completedAtByOrderId[allOrders[index].id] ?: Long.MIN_VALUE
            if (completedAt > itemAt || (completedAt == itemAt && order.id > allOrders[index].id)) {
                insertIndex = index
                break
            }
        }
        if (insertIndex < 0) {
            allOrders.add(order)
        } else {
            allOrders.add(insertIndex, order)
        }
    }

    /**
     * Looks the order up in pending, then in the completed list, then in the repository. It sends
     * all dish ids, completed ones first. On a successful "completed" change, afterApply finishes
     * the dishes on the completed copy.
     */
    private fun changeOrderStatus(orderId: String, status: String) {
        if (!tryStartLoading()) {
            return
        }
        viewModelScope.launch {
            try {
                val order = pendingOrders.firstOrNull { it.id == orderId } ?: findOrder(orderId)
                val dishIds = order?.let { found ->
                    found.completed_dishes.map { it.id } + found.pending_dishes.map { it.id }
                }
                if (dishIds == null) {
                    MBLogUtils.log(
                        "KDS",
                        data = mapOf(
                            "fun" to "changeOrderStatus",
                            "msg" to "dishesIds is null, failed to change order status"
                        ),
                        toNet = true
                    )
                    // The early return still goes through finally, so the gate is released.
                    return@launch
                }
                val result = orderRepository.orderStatusUpdate(
                    loginModel?.kds_device_info?.shop_id ?: "",
                    orderId,
                    status,
                    dishIds
                )
                if (result.isSuccess) {
                    refreshPendingList(false) {
                        if (status == "completed") {
                            completeOrderIfDone(orderId, order)
                        }
                    }
                } else {
                    MBLogUtils.log(
                        "KDS",
                        data = mapOf("fun" to "changeOrderStatus", "msg" to "failed to change order status"),
                        toNet = true
                    )
                    Toaster.showRequestFailed()
                }
            } finally {
                finishCardAction()
            }
        }
    }

    /**
     * Bumping generation also invalidates loads whose fetch has already returned but whose results
     * are not yet committed.
     */
    private fun cancelPendingJobs() {
        loadMoreJob?.cancel()
        reloadJob?.cancel()
        generation++
    }

    /**
     * Only pending orders are changed; completed copies keep their old table number.
     */
    fun updateTableNumber(orderId: String, tableNum: String) {
        pendingOrders.forEach { order ->
            if (orderId == order.id) {
                changeVersion.value = changeVersion.value + 1
                order.table_num = tableNum
            }
        }
    }

    fun markOrderCompleted(orderId: String) {
        changeOrderStatus(orderId, "completed")
    }

    fun isSearching(): Boolean {
        return searchQuery.value.trim().isNotEmpty()
    }

    fun markOrderPending(orderId: String) {
        changeOrderStatus(orderId, "pending")
    }

    /**
     * clearGeneration is bumped first so saves already under way delete what they write. The local
     * completed state is emptied, and paging stays off until a reload sets isIncompleteLoading
     * again. Then storage is cleared and a pending refresh is queued.
     */
    fun clearAll() {
        viewModelScope.launch {
            clearGeneration += 1
            cancelPendingJobs()
            allOrders.clear()
            displayedOrders.clear()
            completedAtByOrderId.clear()
            completedCursor = null
            isIncompleteLoading = false
            completedTotalCount.value = 0
            orderRepository.clearCompletedOrders()
            updatePendingList()
        }
    }

    /**
     * Does nothing while the order is still pending, since the refreshed server list already shows
     * it. Otherwise it prefers the copy in allOrders over the given model, finds the dish by id,
     * and bumps changeVersion only when applyDishStatus reports a change.
     */
    private fun updateDishStatusInOrder(
        orderModel: OrderModel,
        dishModel: DishModel,
        status: String,
        comboProductId: String?
    ) {
        if (pendingOrders.any { it.id == orderModel.id }) {
            return
        }
        val order = allOrders.firstOrNull { it.id == orderModel.id } ?: orderModel
        val targetDish = order.pending_dishes.firstOrNull { it.id == dishModel.id }
            ?: order.completed_dishes.firstOrNull { it.id == dishModel.id }
            ?: return
        if (applyDishStatus(order, targetDish, status, comboProductId)) {
            changeVersion.value = changeVersion.value + 1
        }
    }

    /**
     * Each pass takes the first pending dish. When applyDishStatus returns false, the dish is
     * moved by hand: its status is set, it is removed from pending and put at the head of
     * completed, so that branch always shrinks pending_dishes.
     */
    private fun completeOrderIfDone(orderId: String, fallback: OrderModel?) {
        if (pendingOrders.any { it.id == orderId }) {
            return
        }
        val order = allOrders.firstOrNull { it.id == orderId } ?: fallback ?: return
        var hasChanged = false
        while (order.pending_dishes.isNotEmpty()) {
            val dish = order.pending_dishes.first()
            if (!applyDishStatus(order, dish, "completed")) {
                dish.status = "completed"
                order.pending_dishes.remove(dish)
                order.completed_dishes.add(0, dish)
            }
            hasChanged = true
        }
        if (hasChanged) {
            changeVersion.value = changeVersion.value + 1
        }
    }

    /**
     * Returns the cached time, or resolves one and caches it, so repeated saves of an order use
     * the same sort key.
     */
    private fun completedAtOf(order: OrderModel): Long {
        val stored = completedAtByOrderId[order.id]
        if (stored != null) {
            return stored
        }
        val completedAt = CompletedOrderMapper.resolveDeliveredAt(order)
        recordCompletedAt(order, completedAt)
        return completedAt
    }

    /**
     * Loads only outside search, while more pages may exist, with no indicator showing and a
     * cursor set. The generation is captured before launching so a reload that starts meanwhile
     * makes this append a no-op.
     */
    fun loadMoreCompleted() {
        if (!isSearching() && isIncompleteLoading && !isLoadingIndicator.value && completedCursor != null) {
            val currentGeneration = generation
            loadMoreJob?.cancel()
            loadMoreJob = viewModelScope.launch {
                withCompletedLoadingIndicator {
                    appendNextCompletedPage(currentGeneration)
                }
            }
        }
    }

    /**
     * "all" or an unmapped title gives null, which means no type filter.
     */
    private fun getSelectedFilterKeyValue(): String? {
        val filterKey = filterTypeByTitle[orderTypeFilter.value]
        if (filterKey != null && filterKey != "all") {
            return filterKey
        }
        return null
    }

    /**
     * A null key, meaning all types, matches every order.
     */
    private fun matchesOrderType(order: OrderModel): Boolean {
        val filterKey = selectedFilterKey ?: return true
        return order.order_type == filterKey
    }

    /**
     * Looks for the order in pending, then completed; otherwise it fetches it from the repository.
     * A pending refresh is queued in every case, even when the fetch finds nothing.
     */
    fun dishAbnormal(customData: CustomData) {
        val targetOrder = pendingOrders.firstOrNull { it.id == customData.order_id }
            ?: allOrders.firstOrNull { it.id == customData.order_id }
        if (targetOrder != null) {
            applyCustomData(targetOrder, customData)
            updatePendingList()
            return
        }
        viewModelScope.launch {
            val fetchedOrder = orderRepository.getOrder(customData.order_id)
            if (fetchedOrder == null) {
                updatePendingList()
                return@launch
            }
            applyCustomData(fetchedOrder, customData)
            updatePendingList()
        }
    }

    /**
     * The order id is not used; a refresh is queued.
     */
    fun onOrderOpened(orderId: String) {
        updatePendingList()
    }

    /**
     * The order id is not used; a refresh is queued.
     */
    fun onOrderRemoved(orderId: String) {
        updatePendingList()
    }

    /**
     * An order counts as seated when any dish in any of its three lists has a non-empty seat
     * number.
     */
    private fun hasSeatNumber(orderModel: OrderModel): Boolean {
        if (orderModel.pending_dishes.any { !it.seat_number.isNullOrEmpty() }) {
            return true
        }
        if (orderModel.cancelled_dishes.any { !it.seat_number.isNullOrEmpty() }) {
            return true
        }
        return orderModel.completed_dishes.any { !it.seat_number.isNullOrEmpty() }
    }

    /**
     * Groups dishes by seat_number.toString(), so dishes with no seat share one group whose key is
     * the text "null". Groups appear in first-seen order across the pending, completed and
     * cancelled lists. Only groups started by a pending dish take the collapsed argument; the
     * others use the class default. Each group is then sorted by id, which mixes the three
     * statuses together.
     */
    private fun buildDishListWithSeat(
        order: OrderModel,
        collapsed: Boolean
    ): SnapshotStateList<DishModelWithSeat> {
        val list = mutableStateListOf<DishModelWithSeat>()
        order.pending_dishes.forEach { dish ->
            val seatNumber = dish.seat_number.toString()
            val seat = list.firstOrNull { it.seatNumber == seatNumber }
            if (seat == null) {
                list.add(DishModelWithSeat(seatNumber, collapsed, mutableStateListOf(dish)))
            } else {
                seat.dishes.add(dish)
            }
        }
        order.completed_dishes.forEach { dish ->
            val seatNumber = dish.seat_number.toString()
            val seat = list.find { it.seatNumber == seatNumber }
            if (seat == null) {
                list.add(
                    DishModelWithSeat(
                        seatNumber = seatNumber,
                        dishes = mutableStateListOf(dish)
                    )
                )
            } else {
                seat.dishes.add(dish)
            }
        }
        order.cancelled_dishes.forEach { dish ->
            val seatNumber = dish.seat_number.toString()
            val seat = list.find { it.seatNumber == seatNumber }
            if (seat == null) {
                list.add(
                    DishModelWithSeat(
                        seatNumber = seatNumber,
                        dishes = mutableStateListOf(dish)
                    )
                )
            } else {
                seat.dishes.add(dish)
            }
        }
        list.forEach { seat ->
            seat.dishes.sortBy { it.id }
        }
        return list
    }

    /**
     * A case-insensitive substring match on table number or pick-up code. An empty query matches
     * nothing.
     */
    private fun matchesQuery(order: OrderModel, query: String): Boolean {
        if (query.isEmpty()) {
            return false
        }
        return order.table_num.contains(query, ignoreCase = true) ||
                order.pick_up_code.contains(query, ignoreCase = true)
    }

    /**
     * Cancels both loaders and takes a new generation, so only this reload can commit. With
     * ensurePrepared, the pending list is refreshed first. displayedOrders is synced only if no
     * newer reload began during the fetch.
     */
    private fun reloadOrders(orderType: String?, showLoading: Boolean, ensurePrepared: Boolean = false) {
        loadMoreJob?.cancel()
        reloadJob?.cancel()
        val currentGeneration = ++generation
        reloadJob = viewModelScope.launch {
            if (ensurePrepared) {
                refreshPendingList(false)
            }
            if (showLoading) {
                withCompletedLoadingIndicator {
                    reloadCompletedPages(orderType, currentGeneration)
                }
            } else {
                reloadCompletedPages(orderType, currentGeneration)
            }
            if (currentGeneration == generation) {
                syncDisplayedOrders()
            }
        }
    }

    /**
     * Fills blank combo statuses and saves the order with its stable completion time. If clearAll
     * ran during the save, the saved copy is deleted and nothing local changes. Otherwise the
     * entry with the same id is replaced, or the order is inserted when it matches the filter, and
     * the cursor, count and display are updated.
     */
    private suspend fun persistCompleted(order: OrderModel) {
        val clearGenerationAtStart = clearGeneration
        order.fillBlankComboProductStatuses()
        val completedAt = completedAtOf(order)
        orderRepository.saveCompletedOrder(order, completedAt)
        if (clearGenerationAtStart != clearGeneration) {
            // The list was cleared while saving, so drop the saved copy.
            orderRepository.removeOrder(order.id)
            return
        }
        val index = allOrders.indexOfFirst { it.id == order.id }
        if (index >= 0) {
            allOrders[index] = order
        } else if (matchesOrderType(order)) {
            insertCompletedOrder(order, completedAt)
        }
        updatePageCursor()
        refreshCompletedCount()
        syncDisplayedOrders()
    }

    /**
     * Recomputes isSeatOrder for completed cards. With forceSeatRebuild false an existing seat
     * list is kept. Non-seat completed cards are expanded, unlike pending cards in assignSeatInfo.
     */
    private fun assignSeatOrder(orders: List<OrderModel>, forceSeatRebuild: Boolean = true) {
        for (order in orders) {
            val isSeatOrder = hasSeatNumber(order)
            order.isSeatOrder = isSeatOrder
            if (isSeatOrder) {
                if (!forceSeatRebuild && order.dishListWithSeat.isNotEmpty()) {
                    continue
                }
                order.dishListWithSeat = buildDishListWithSeat(order, false)
                continue
            }
            order.isCollapsed = false
        }
    }

    /**
     * Each call cancels the waiting job and starts a new 300 ms wait, so a burst of calls gives
     * one refresh. Only the job that is still current clears refreshInFlight, so a cancelled older
     * job cannot clear the flag of its replacement. A card action that starts during the wait or
     * the refresh gets the request passed on through refreshRequested.
     */
    private fun enqueuePendingListRefresh() {
        if (isRefreshing) {
            refreshRequested.set(true)
            return
        }
        pendingRefreshJob?.cancel()
        pendingRefreshJob = viewModelScope.launch {
            delay(300L)
            if (isRefreshing) {
                refreshRequested.set(true)
                return@launch
            }
            refreshInFlight = true
            try {
                refreshPendingList()
            } finally {
                if (pendingRefreshJob == coroutineContext[Job]) {
                    refreshInFlight = false
                }
                if (isRefreshing) {
                    refreshRequested.set(true)
                }
            }
        }
    }

    /**
     * In search mode it only reloads completed orders when the filter key changed, then repeats
     * the search. Otherwise it builds pendingShowOrders from pendingOrders by the selected tab and
     * the urge flag. Orders created by adding dishes move to the front in reverse arrival order:
     * [A, B*, C*] becomes [C, B, A]. The completed list is then reloaded if orderTypeFilter's key
     * differs from the loaded key, or else just synced.
     */
    fun filterOrders() {
        if (isSearching()) {
            val filterKey = getSelectedFilterKeyValue()
            if (filterKey != selectedFilterKey) {
                allOrders.clear()
                displayedOrders.clear()
                completedAtByOrderId.clear()
                completedCursor = null
                isIncompleteLoading = false
                completedTotalCount.value = 0
                // The indicator is shown only when the completed view is active.
                reloadOrders(filterKey, fetchMode.value == 1)
            }
            search()
            return
        }
        val sortedOrders = ArrayList<OrderModel>()
        if (filterTypeByTitle[selectedFilterTitle.value] == "all") {
            if (isUrgeOnly.value) {
                sortedOrders.addAll(pendingOrders.filter { it.is_urge }.distinctBy { it.id })
            } else {
                sortedOrders.addAll(pendingOrders.distinctBy { it.id })
            }
            MBLogUtils.log(
                "KDS",
                data = mapOf("fun" to "filter", "msg" to "add ${pendingOrders.size} order to pendingShowList")
            )
        } else {
            val typedOrders = pendingOrders
                .filter { it.order_type == filterTypeByTitle[selectedFilterTitle.value] }
                .distinctBy { it.id }
            if (isUrgeOnly.value) {
                sortedOrders.addAll(typedOrders.filter { it.is_urge })
            } else {
                sortedOrders.addAll(typedOrders)
            }
            MBLogUtils.log(
                "KDS",
                data = mapOf("fun" to "filter", "msg" to "add ${pendingOrders.size} order to pendingShowList")
            )
        }

        pendingShowOrders.clear()

        sortedOrders.forEach { order ->
            if (order.is_create_by_add_dishes) {
                pendingShowOrders.add(0, order)
            } else {
                pendingShowOrders.add(order)
            }
        }
        val filterKey = getSelectedFilterKeyValue()
        if (filterKey != selectedFilterKey) {
            allOrders.clear()
            displayedOrders.clear()
            completedAtByOrderId.clear()
            completedCursor = null
            isIncompleteLoading = false
            completedTotalCount.value = 0
            reloadOrders(filterKey, fetchMode.value == 1)
        } else {
            syncDisplayedOrders()
        }
        assignSeatInfo(pendingShowOrders)
    }

    /**
     * For pending cards, non-seat orders get their pending dishes sorted by id and are collapsed.
     * Seat orders have their groups rebuilt collapsed.
     */
    private fun assignSeatInfo(orders: List<OrderModel>) {
        orders.forEach { order ->
            val isSeatOrder = order.pending_dishes.any { !it.seat_number.isNullOrEmpty() }
                    || order.cancelled_dishes.any { !it.seat_number.isNullOrEmpty() }
                    || order.completed_dishes.any { !it.seat_number.isNullOrEmpty() }
            order.isSeatOrder = isSeatOrder
            if (!isSeatOrder) {
                order.pending_dishes.sortBy { it.id }
            }
            if (isSeatOrder) {
                order.dishListWithSeat = buildDishListWithSeat(order, true)
            } else {
                order.isCollapsed = true
            }
        }
    }

    /**
     * Checks the loaded completed list before asking the repository.
     */
    private suspend fun findOrder(orderId: String): OrderModel? {
        return allOrders.firstOrNull { it.id == orderId } ?: orderRepository.getOrder(orderId)
    }

    /**
     * Counted in the repository for the loaded key, because allOrders holds only the pages fetched
     * so far.
     */
    private suspend fun refreshCompletedCount() {
        completedTotalCount.value = orderRepository.countOrdersByType(selectedFilterKey)
    }

    /**
     * A deferred refresh runs here directly, not through the debounce, which would defer it again
     * while isRefreshing is still true. The gate and loading are released even if that refresh
     * fails or is cancelled.
     */
    private suspend fun finishCardAction() {
        try {
            if (refreshRequested.getAndSet(false)) {
                refreshPendingList(false)
            }
        } finally {
            isRefreshing = false
            LoadingState.hide()
        }
    }

    /**
     * Returns true only when a server result was applied. The overlay is shown only when managing
     * loading in the pending view. Each returned order leaves the completed list and storage;
     * orders missing from the response join the completed list and are saved. afterApply runs
     * after both lists are rebuilt and before storage writes. A cancellation hides the overlay and
     * is rethrown.
     */
    private suspend fun refreshPendingList(
        manageLoading: Boolean = true,
        afterApply: (() -> Unit)? = null
    ): Boolean {
        if (loginModel == null) {
            return false
        }
        // Card actions pass false here because they already show their own loading.
        val showLoading = manageLoading && fetchMode.value == 0
        if (showLoading) {
            LoadingState.show()
        }
        try {
            val result = orderRepository.pendingList(loginModel?.kds_device_info?.shop_id ?: "")
            var applied = false
            result.onSuccess { orders ->
                if (showLoading) {
                    LoadingState.hide()
                }
                applied = true
                lastRefreshMillis = SystemClock.elapsedRealtime()
                val previousSnapshot = pendingOrders.toList()
                val returnedIds = LinkedHashSet<String>()
                pendingOrders.clear()
                MBLogUtils.log(
                    "KDS",
                    data = mapOf(
                        "fun" to "updatePendingList",
                        "msg" to "requested ${orders.size} records, to be putting into pendingList",
                        "orderTypeList" to GsonUtils.toJson(orderTypeList)
                    )
                )
                // Ids of completed orders that are pending again.
                val revivedIds = ArrayList<String>()
                // Orders that dropped out of the pending list.
                val leftPending = ArrayList<OrderModel>()
                val completedSizeBefore = allOrders.size
                // Every returned id goes into revivedIds, whether or not it was in the completed
                // list, so storage deletes are asked for all pending ids.
                for (order in orders) {
                    returnedIds.add(order.id)
                    val index = allOrders.indexOfFirst { it.id == order.id }
                    if (index >= 0) {
                        allOrders.removeAt(index)
                    }
                    completedAtByOrderId.remove(order.id)
                    revivedIds.add(order.id)
                    // An unexpected type is only logged here; the orderTypeList check below
                    // decides whether the order is kept.
                    if (!listOf("all", "dine_in", "takeaway", "self_pick_up", "delivery").contains(order.order_type)) {
                        MBLogUtils.log(
                            "KDS",
                            data = mapOf(
                                "fun" to "updatePendingList",
                                "msg" to "${order.order_type} is not a invalid orderType"
                            ),
                            toNet = true
                        )
                    }
                    if (orderTypeList.contains(order.order_type)) {
                        MBLogUtils.log(
                            "KDS",
                            data = mapOf("fun" to "updatePendingList", "msg" to "add ${order.id} to pendingList")
                        )
                        pendingOrders.add(order)
                    }
                }
                // An order that was pending before but is absent now has finished or gone, and is
                // treated as completed from here on.
                for (order in previousSnapshot) {
                    if (!returnedIds.contains(order.id)) {
                        if (allOrders.none { it.id == order.id }) {
                            insertCompletedOrder(order)
                        }
                        leftPending.add(order)
                    }
                }
                afterApply?.invoke()
                if (revivedIds.isNotEmpty()) {
                    orderRepository.removeOrders(revivedIds)
                }
                if (leftPending.isNotEmpty()) {
                    val clearGenerationAtStart = clearGeneration
                    // The copy in allOrders is saved when present, so changes applied by
                    // afterApply are stored.
                    val toSave = leftPending.map { order ->
                        allOrders.firstOrNull { it.id == order.id } ?: order
                    }
                    // completedAtOf caches each time, so the stored times and the in-memory sort
                    // keys agree.
                    orderRepository.saveCompletedOrders(toSave, toSave.associate { it.id to completedAtOf(it) })
                    if (clearGenerationAtStart != clearGeneration) {
                        orderRepository.removeOrders(toSave.map { it.id })
                    }
                }
                if (revivedIds.isNotEmpty() || leftPending.isNotEmpty()) {
                    updatePageCursor()
                    refreshCompletedCount()
                    syncDisplayedOrders()
                }
                // Taking revived orders out of the completed list can shrink what is shown. For
                // example, 40 loaded with 2 revived leaves 38, so pages are fetched until 40 are
                // back or the store is used up.
                if (revivedIds.isNotEmpty() && allOrders.size < completedSizeBefore) {
                    topUpCompletedTo(completedSizeBefore)
                }
                if (pendingOrders.isEmpty()) {
                    isUrgeOnly.value = false
                }
                filterOrders()
                refreshRequested.set(false)
            }
            result.onFailure {
                if (showLoading) {
                    LoadingState.hide()
                }
                MBLogUtils.log(
                    "KDS",
                    data = mapOf("fun" to "updatePendingList", "msg" to "failed to request pending list"),
                    toNet = true
                )
                Toaster.showRequestFailed()
            }
            return applied
        } catch (e: CancellationException) {
            if (showLoading) {
                LoadingState.hide()
            }
            throw e
        }
    }

    /**
     * A bar tab name wins over the order type. The table suffix is added only for dine-in types,
     * so ("dine_in", "12", null) gives the dine-in label plus " (12)". Unlisted types return
     * "Unknown".
     */
    fun buildOrderTitle(orderType: String, tableNum: String?, barTabName: String?): String {
        var barSuffix = ""
        val tableSuffix = if ((tableNum ?: "").isNotEmpty()) " ($tableNum)" else ""
        if ((barTabName ?: "").isNotEmpty()) {
            barSuffix = " ($barTabName)"
        }
        if (!barTabName.isNullOrEmpty()) {
            return StringProvider.getString(R.string.bar_tab) + barSuffix
        }
        when (orderType) {
            "in-store" -> return StringProvider.getString(R.string.filter_dine_in) + tableSuffix
            "take-away" -> return StringProvider.getString(R.string.filter_takeaway)
            "take_away" -> return StringProvider.getString(R.string.filter_takeaway)
            "dine_in" -> return StringProvider.getString(R.string.filter_dine_in) + tableSuffix
            "takeaway" -> return StringProvider.getString(R.string.filter_takeaway)
            "self_pick_up" -> return StringProvider.getString(R.string.filter_self_pick_up)
            "delivery" -> return StringProvider.getString(R.string.filter_delivery)
        }
        return "Unknown"
    }

    /**
     * Fetches the first page (null cursor) on the IO dispatcher and commits only if no newer
     * generation started. It then records the key, replaces allOrders with the deduplicated items
     * and their times, and resets the cursor, paging flag and total count.
     */
    private suspend fun reloadCompletedPages(orderType: String?, currentGeneration: Int) {
        val loadedItems = withContext(Dispatchers.IO) {
            orderRepository.fetchOrderPage(20, orderType, null)
        }
        if (currentGeneration != generation) {
            return
        }
        selectedFilterKey = orderType
        completedCursor = null
        isIncompleteLoading = true
        val distinctItems = loadedItems.distinctBy { it.order.id }
        allOrders.clear()
        completedAtByOrderId.clear()
        if (currentGeneration != generation) {
            return
        }
        for (item in distinctItems) {
            if (currentGeneration != generation) {
                return
            }
            recordCompletedAtFromItem(item)
            allOrders.add(item.order)
        }
        if (currentGeneration != generation) {
            return
        }
        updatePageCursor()
        isIncompleteLoading = loadedItems.size >= 20
        refreshCompletedCount()
    }

    private fun recordCompletedAt(order: OrderModel, completedAt: Long) {
        completedAtByOrderId[order.id] = completedAt
    }

    private fun recordCompletedAtFromItem(item: CompletedOrderPageItem) {
        completedAtByOrderId[item.order.id] = item.completedAt
    }

    /**
     * Completed search results go straight into displayedOrders; allOrders is left as it is. Their
     * times are recorded so later moves keep the same sort key.
     */
    private fun setSearchOrders(results: List<CompletedOrderPageItem>) {
        displayedOrders.clear()
        for (item in results) {
            recordCompletedAtFromItem(item)
            displayedOrders.add(item.order)
        }
        assignSeatOrder(displayedOrders)
    }

    /**
     * Pending search matches replace the pending view, deduplicated by id.
     */
    private fun setSearchResults(results: List<OrderModel>) {
        pendingShowOrders.clear()
        pendingShowOrders.addAll(results.distinctBy { it.id })
        assignSeatInfo(pendingShowOrders)
    }

    /**
     * Nothing waits for this launch, so callers go on before the save finishes.
     */
    private fun persistCompletedAsync(order: OrderModel) {
        viewModelScope.launch {
            persistCompleted(order)
        }
    }

    /**
     * An empty query returns to normal filtering. Pending orders are matched locally, while
     * completed orders are searched in the repository without the type filter.
     */
    fun search() {
        viewModelScope.launch {
            val query = searchQuery.value.trim()
            if (query.isEmpty()) {
                filterOrders()
                return@launch
            }
            val localMatches = pendingOrders.filter { order ->
                matchesQuery(order, query)
            }
            val remoteMatches = orderRepository.searchCompletedOrders(query)
            setSearchResults(localMatches)
            setSearchOrders(remoteMatches)
            // Switch to the tab that has results.
            if (fetchMode.value == 0) {
                if (localMatches.isEmpty() && remoteMatches.isNotEmpty()) {
                    fetchMode.value = 1
                }
            } else if (remoteMatches.isEmpty() && localMatches.isNotEmpty()) {
                fetchMode.value = 0
            }
        }
    }

    /**
     * Switches to the completed view, empties local completed state and reloads the first page
     * with the indicator.
     */
    fun resetAndReload() {
        fetchMode.value = 1
        allOrders.clear()
        displayedOrders.clear()
        completedAtByOrderId.clear()
        completedCursor = null
        isIncompleteLoading = false
        completedTotalCount.value = 0
        reloadOrders(getSelectedFilterKeyValue(), true, false)
    }

    /**
     * Stops completed loading, returns to the pending view and queues a refresh.
     */
    fun resetFetchMode() {
        cancelPendingJobs()
        fetchMode.value = 0
        updatePendingList()
    }

    /**
     * Fires at once and then every 30000 ms on a non-daemon timer thread. Each call stores a new
     * Timer in timer.
     */
    fun startTimer() {
        viewModelScope.launch {
            timer = fixedRateTimer("", false, 0L, 30000L) {
                lastUpdateMillis.value = System.currentTimeMillis()
            }
        }
    }

    /**
     * Cancels the timer stored by the last startTimer call, if any.
     */
    fun stopTimer() {
        viewModelScope.launch {
            if (::timer.isInitialized) {
                timer.cancel()
            }
        }
    }

    /**
     * Appends pages until allOrders reaches the target, the store is used up, the generation
     * changes or a page adds nothing. A waiting load-more is cancelled first so the same page is
     * not appended twice.
     */
    private suspend fun topUpCompletedTo(target: Int) {
        if (target > 0 && allOrders.size < target && isIncompleteLoading) {
            val currentGeneration = generation
            loadMoreJob?.cancel()
            withCompletedLoadingIndicator {
                while (allOrders.size < target && isIncompleteLoading && currentGeneration == generation) {
                    val added = appendNextCompletedPage(currentGeneration)
                    if (added <= 0) {
                        break
                    }
                }
            }
        }
    }

    /**
     * The cursor comes from the oldest loaded order, using its recorded time or a resolved one,
     * and is null when the list is empty.
     */
    private fun updatePageCursor() {
        val lastLoadedOrder = allOrders.lastOrNull()
        completedCursor = lastLoadedOrder?.let { order ->
            CompletedOrderCursor(
                completedAtByOrderId[order.id] ?: CompletedOrderMapper.resolveDeliveredAt(order),
                order.id
            )
        }
    }
}
