/*
 * This composes the expand/collapse button for one lazy-list item and flips expandedState when it
 * is clicked. With showCompleted false, the button always appears. With it true, the button
 * appears only if the order has completed or cancelled dishes. Both toggle paths read the flag
 * with state.value and write its negation through setFlagState.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soldania.kds.data.order.model.OrderModel

// 折叠按钮渲染。`showCompleted == true` 时仅在存在已完成或已取消菜品时显示。
class DishItemsRenderer(
    val showCompleted: Boolean,
    val expandedState: MutableState<Boolean>,
    val order: OrderModel,
) {
    @Composable
    fun ItemContent(scope: LazyItemScope, index: Int) {
        if (!showCompleted) {
            val isExpanded = expandedState.value
            // Keying remember on expandedState keeps the same click lambda across recompositions
            // until a different state object is passed.
            CollapsedBtnView(isExpanded, remember(expandedState) { { toggleFirstSection(expandedState) } })
            return
        }

        // For example, zero completed and two cancelled dishes still counts as having data, so the
        // button is drawn. Only when both lists are empty does nothing render.
        val hasData = order.completed_dishes.isNotEmpty() || order.cancelled_dishes.isNotEmpty()
        if (!hasData) return

        val isExpanded = expandedState.value
        CollapsedBtnView(isExpanded, remember(expandedState) { { toggleSecondSection(expandedState) } })

    }

    /**
     * This reads the current flag and writes its opposite, so repeated clicks alternate between
     * expanded and collapsed.
     */
    fun toggleFirstSection(state: MutableState<Boolean>) {
        val currentState = state.value
        val newState = !currentState
        setFlagState(state, newState)
    }

    fun toggleSecondSection(state: MutableState<Boolean>) {
        val currentState = state.value
        val newState = !currentState
        setFlagState(state, newState)
    }
}
