/*
 * Draws one seat of an order inside a lazy list: a seat label, the seat's dishes and a collapse
 * button. A per-seat Boolean state, seeded from the model's collapsed flag, decides which dishes
 * appear, what the dish checkboxes show and how the button looks. The button's click action and a
 * launched job both get that same state object. Pending and non-pending tickets follow different
 * rules for which dishes stay visible and when the toggle appears.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldania.kds.R
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.DishModelWithSeat
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.TicketStyleSettings

import kotlinx.coroutines.CoroutineScope

import theme.AppColors
import theme.AppTypography

/**
 * Holds everything one seat row needs besides the index; items must cover every index the list
 * asks for, since the row reads items[index] without a check.
 */
class SeatItemsContent(
    private val items: List<DishModelWithSeat>,
    private val orderModel: OrderModel,
    private val isPending: Boolean,
    private val displayStyle: Int,
    private val displayOptionTitle: Boolean,
    private val ticketStyleSettings: TicketStyleSettings,
    private val viewModel: OrderViewModel
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Skip when neither the scope nor the index changed.
        var dirty = changed
        // Bits 6 hold the scope's status and bits 0x30 the index's; they are computed here only
        // when the caller left them at zero, with 4 or 32 meaning changed and 2 or 16 meaning
        // unchanged.
        if (changed and 6 == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Example: changed = 128 with scope and index both unchanged gives dirty = 128 | 2 | 16 =
        // 146, and 146 and 0x93 = 146, so the whole row is skipped if the composer allows it; any
        // changed bit breaks the match.
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        val seat = items[index]
        // Each remembered value below sits in its own replace group, because remembered slots are
        // matched by position and the conditional branches would otherwise shift them.
        composer.startReplaceGroup(1009904202)
        val orderId = orderModel.id
        val seatNumber = seat.seatNumber
        composer.startReplaceGroup(-1907086892)
        // The collapse state is rebuilt from seat.isCollapsed whenever the order id or seat number
        // changes, so a row showing a different seat starts from that seat's flag; otherwise a
        // user's toggle survives recomposition.
        val stateInvalid = composer.changed(orderId) or composer.changed(seatNumber)
        var stateValue = composer.rememberedValue()
        if (stateInvalid || stateValue === Composer.Empty) {
            stateValue = mutableStateOf(seat.isCollapsed)
            composer.updateRememberedValue(stateValue)
        }
        val collapsed = stateValue as MutableState<Boolean>
        composer.endReplaceGroup()
        // Reading selected through the delegate means later writes to the state recompose this
        // row.
        val selected by collapsed
        val effectOrderId = orderModel.id
        val effectSeatNumber = seat.seatNumber
        val seatCollapsed = seat.isCollapsed
        composer.startReplaceGroup(-1907081079)
        // The job is recreated when the state object or seat instance changes, but the effect
        // restarts only when the order id, seat number or model collapsed flag changes; a new job
        // alone does not restart a running effect.
        val jobInvalid = composer.changed(collapsed) or composer.changedInstance(seat)
        var jobValue = composer.rememberedValue()
        if (jobInvalid || jobValue === Composer.Empty) {
            jobValue = SeatCollapseJob(seat, collapsed, null)
            composer.updateRememberedValue(jobValue)
        }
        val job = jobValue as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        LaunchedEffect(effectOrderId, effectSeatNumber, seatCollapsed, job, composer, 0)
        // Formats the seat number into the seat_x string resource, with 7 dp of space below the
        // label.
        Text(
            text = stringResource(
                R.string.seat_x,
                arrayOf(seat.seatNumber),
                composer,
                0
            ),
            modifier = Modifier.padding(top = 0.dp, end = 0.dp, bottom = 7.dp, start = 0.dp),
            style = AppTypography.seatLabelStyle().copy(color = AppColors.seatLabelColor())
        )
        composer.startReplaceGroup(-1907069919)
        // A collapsed seat shows no dishes, except in pending mode where only open dishes remain.
        if (isPending || !selected) {
            // Example in pending mode with the seat collapsed: dishes with statuses completed,
            // cancelled and any other status leave just the third dish. When the seat is not
            // collapsed, every dish is shown.
            val list: Collection<DishModel> = if (isPending && selected) {
                val list2: MutableCollection<DishModel> = ArrayList()
                for (element in seat.dishes) {
                    if (element.status != "completed" && element.status != "cancelled") {
                        list2.add(element)
                    }
                }
                list2
            } else {
                seat.dishes
            }
            // Each dish gets its own note and status callbacks, rebuilt only when the view model,
            // dish or order instance changes, so unchanged dishes keep the same lambdas.
            for (dish in list) {
                composer.startReplaceGroup(-1806564974)
                val noteInvalid = composer.changedInstance(null) or composer.changedInstance(viewModel) or
                        composer.changedInstance(dish) or composer.changedInstance(orderModel)
                var noteValue = composer.rememberedValue()
                if (noteInvalid || noteValue === Composer.Empty) {
                    noteValue = DishNoteCallback(null, viewModel, dish, orderModel)
                    composer.updateRememberedValue(noteValue)
                }
                val onNoteUpdate = noteValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1806556823)
                val statusInvalid = composer.changedInstance(null) or composer.changedInstance(viewModel) or
                        composer.changedInstance(dish) or composer.changedInstance(orderModel)
                var statusValue = composer.rememberedValue()
                if (statusInvalid || statusValue === Composer.Empty) {
                    statusValue = OrderStatusCallback(null, viewModel, dish, orderModel)
                    composer.updateRememberedValue(statusValue)
                }
                val onStatusUpdate = statusValue as (String, String) -> Unit
                composer.endReplaceGroup()
                // Checkboxes follow the seat's collapse state, while each dish is always passed as
                // not collapsed; hiding happens through the filtering above.
                orderCardViewItem(
                    modifier = androidx.compose.ui.Modifier.Companion,
                    order = orderModel,
                    dish = dish,
                    isPending = isPending,
                    showCheckbox = selected,
                    isCollapsed = false,
                    displayStyle = displayStyle,
                    displayOptionTitle = displayOptionTitle,
                    displaySettings = ticketStyleSettings,
                    showNoteInline = false,
                    onBatchToggle = null,
                    onNoteUpdate = onNoteUpdate,
                    onStatusUpdate = onStatusUpdate,
                    composer = composer,
                    changed = 6,
                    changed1 = 0,
                    default = 1568
                )
            }
        }
        composer.endReplaceGroup()
        // The two branches use different group keys, so switching isPending never reuses the other
        // branch's remembered toggle.
        if (isPending) {
            composer.startReplaceGroup(1011987649)
            // In pending mode the toggle only appears once a dish is finished.
            if (seat.dishes.firstOrNull { it3: DishModel ->
                    (it3.status == "completed") || (it3.status == "cancelled")
                } != null) {
                // A seat with no completed or cancelled dish, including a seat with no dishes,
                // shows no toggle in pending mode.
                composer.startReplaceGroup(-1907010603)
                val toggleChanged = composer.changed(collapsed)
                var toggleValue = composer.rememberedValue()
                if (toggleChanged || toggleValue === Composer.Empty) {
                    toggleValue = ToggleStateAction(collapsed)
                    composer.updateRememberedValue(toggleValue)
                }
                val onClick = toggleValue as () -> Unit
                composer.endReplaceGroup()
                CollapsedBtnView(selected = selected, onClick = onClick, composer = composer, changed = 0)
            }
            composer.endReplaceGroup()
        } else {
            // Outside pending mode the button always appears and uses ToggleStateAltAction instead
            // of ToggleStateAction.
            composer.startReplaceGroup(1011848087)
            composer.startReplaceGroup(-1907020915)
            val toggleChanged = composer.changed(collapsed)
            var toggleValue = composer.rememberedValue()
            if (toggleChanged || toggleValue === Composer.Empty) {
                toggleValue = ToggleStateAltAction(collapsed)
                composer.updateRememberedValue(toggleValue)
            }
            val onClick = toggleValue as () -> Unit
            composer.endReplaceGroup()
            CollapsedBtnView(selected = selected, onClick = onClick, composer = composer, changed = 0)
            composer.endReplaceGroup()
        }
        // Closes the group opened before the seat state was read; every start above must stay
        // paired with an end.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
