/*
 * Draws one dish of an order as a lazy list row by handing the dish at the given index to
 * orderCardViewItem. The row's modifier, its two remembered callbacks and its checkbox flag are
 * worked out first. The checkbox flag comes from a collapse state shared by every row built from
 * the same instance. In pending mode rows animate when they move.
 */
package com.soldania.kds.order.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.TicketStyleSettings

/**
 * isCollapsedDelegate is a single state object shared by all rows this instance draws; index must
 * lie within items, which is read without a check.
 */
@OptIn(ExperimentalFoundationApi::class)
class DishItemsIndexedContent(
    private val items: List<DishModel>,
    private val isPending: Boolean,
    private val orderModel: OrderModel,
    private val displayStyle: Int,
    private val displayOptionTitle: Boolean,
    private val ticketStyleSettings: TicketStyleSettings,
    private val viewModel: OrderViewModel,
    private val isCollapsedDelegate: MutableState<Boolean>
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Skip when neither the scope nor the index changed.
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With changed = 128 and an unchanged scope and index, dirty = 128 | 2 | 16 = 146, which
        // matches the mask, so the row is skipped while the composer allows it.
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1091073711,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
            )
        }
        val after = items[index]
        composer.startReplaceGroup(324102363)
        // Pending rows animate to new positions over 400 ms through the item scope, so a dish that
        // moves in the list slides instead of jumping; other rows use the bare Modifier.
        val modifier = if (isPending) {
            with(scope) {
                Modifier.animateItemPlacement(tween(durationMillis = 400))
            }
        } else {
            androidx.compose.ui.Modifier.Companion
        }
        composer.startReplaceGroup(1257397986)
        // Both callbacks are remembered per dish and rebuilt only when the view model, dish or
        // order instance changes; DishStatusChangeHandler fills the onNoteUpdate slot and
        // UpdateDishStatusAction fills the onStatusUpdate slot.
        val priceInvalid = composer.changedInstance(null) or composer.changedInstance(viewModel) or
                composer.changedInstance(after) or composer.changedInstance(orderModel)
        var priceValue = composer.rememberedValue()
        if (priceInvalid || priceValue === Composer.Empty) {
            priceValue = DishStatusChangeHandler(null, viewModel, after, orderModel)
            composer.updateRememberedValue(priceValue)
        }
        val onNoteUpdate = priceValue as (String) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(1257403422)
        val actionInvalid = composer.changedInstance(null) or composer.changedInstance(viewModel) or
                composer.changedInstance(after) or composer.changedInstance(orderModel)
        var actionValue = composer.rememberedValue()
        if (actionInvalid || actionValue === Composer.Empty) {
            actionValue = UpdateDishStatusAction(null, viewModel, after, orderModel)
            composer.updateRememberedValue(actionValue)
        }
        val onStatusUpdate = actionValue as (String, String) -> Unit
        composer.endReplaceGroup()
        // The checkbox flag is whatever readExpanded returns for the shared collapse state, and
        // each dish is always passed as not collapsed.
        orderCardViewItem(
            modifier = modifier,
            order = orderModel,
            dish = after,
            isPending = isPending,
            showCheckbox = readExpanded(isCollapsedDelegate),
            isCollapsed = false,
            displayStyle = displayStyle,
            displayOptionTitle = displayOptionTitle,
            displaySettings = ticketStyleSettings,
            showNoteInline = false,
            onBatchToggle = null,
            onNoteUpdate = onNoteUpdate,
            onStatusUpdate = onStatusUpdate,
            composer = composer,
            changed = 0,
            changed1 = 0,
            default = 1568
        )
        // Closes the group opened after the dish was read; starts and ends must stay paired.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
