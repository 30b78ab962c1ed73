/*
 * Turns an order's dishes into LazyColumn items and flattens option groups into tiled blocks.
 * OrderDishViewWithoutSeat keeps a collapse flag for each order and passes it, with the view
 * model, to renderDishes. renderDishes picks which of the pending, completed and cancelled lists
 * to emit and always ends with one DishItemsRenderer item. orderDishViewWithSeat is the seat-keyed
 * path, with one item per seat entry. addOptionBlocks and toOptionItem append option rows to a
 * block list that the caller owns. Every item key must be unique within the column.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.ExtraOptionModel
import com.soldania.kds.data.order.model.GroupExtraOptionModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.DisplaySettings

/**
 * Readers get the getDefaultOrderIndex value when no provider is above them, and they recompose
 * when a provided value changes.
 */
val LocalOrderIndex = compositionLocalOf { getDefaultOrderIndex() }

/**
 * Appends blocks in group order and never clears the list. For example, an expanded group with
 * options "Hot", " " and "Mild" adds a title block plus Hot and Mild, which is three blocks;
 * collapsed, it adds two.
 */
fun addOptionBlocks(
    expanded: Boolean,
    list: MutableList<TiledDishBlock>,
    dish: DishModel,
    groups: List<GroupExtraOptionModel>,
    optionType: KdsOptionType,
    shrink: Boolean = false,
    comboMarker: String? = null
) {
    groups.forEach { group ->
        val optionItems = group.list.mapNotNull { option ->
            option.toOptionItem(optionType)
        }
        // A group whose option names are all blank adds nothing, not even its title.
        if (optionItems.isNotEmpty()) {
            // Titles appear only in expanded mode and only for groups with a non-blank name.
            if (expanded && group.name.isNotBlank()) {
                list += TiledDishBlock(
                    type = TiledBlockType.OPTION_TITLE,
                    dish = dish,
                    optionGroupName = group.name,
                    shrunk = shrink,
                    isTitle = true,
                    comboMarker = comboMarker
                )
            }
            // Each option gets its own block holding a one-element list, so options are laid out
            // separately rather than packed together.
            optionItems.forEach { item ->
                list += TiledDishBlock(
                    type = TiledBlockType.OPTIONS,
                    dish = dish,
                    optionItems = listOf(item),
                    shrunk = shrink,
                    comboMarker = comboMarker
                )
            }
        }
    }
}

/**
 * Returns null for a missing or whitespace-only name, and the mapNotNull in addOptionBlocks drops
 * those options.
 */
fun ExtraOptionModel.toOptionItem(optionType: KdsOptionType): KdsOptionItem? {
    val text = name?.trim().orEmpty()
    if (text.isEmpty()) return null
    return KdsOptionItem(
        text = text,
        quantity = formatQuantity(single_serving_quantity),
        type = optionType
    )
}

fun LazyListScope.orderDishViewWithSeat(order: OrderModel, expanded: Boolean, renderLimit: Int, isNew: Boolean, displaySettings: DisplaySettings, layoutStability: TiledLayoutStability?, orderViewModel: OrderViewModel) {
    // Seat numbers are the keys, so they must be distinct within one order.
    items(order.dishListWithSeat, key = { it.seatNumber }) { dishWithSeat ->
        orderDishViewWithSeatItem(
            dishWithSeat,
            order,
            expanded,
            renderLimit,
            isNew,
            displaySettings,
            layoutStability,
            orderViewModel
        )
    }
}

// Item key from the section name and the dish id; the index is not part of the key
fun dishItemKey(prefix: String, index: Int, dish: DishModel): String {
    return "$prefix-${dish.id}"
}

fun LazyListScope.renderDishes(expanded: Boolean, order: OrderModel, isExpanded: MutableState<Boolean>, renderLimit: Int, isNew: Boolean, displaySettings: DisplaySettings, layoutStability: TiledLayoutStability?, orderViewModel: OrderViewModel) {
    // The four cases work out as follows: expanded with the flag set shows only pending dishes;
    // not expanded with the flag set shows no dish lists; with the flag clear, all three lists
    // show whatever expanded is.
    if (expanded || !isExpanded.value) {
        itemsIndexed(
            order.pending_dishes,
            key = { index, dish -> dishItemKey("pending", index, dish) }
        ) { index, dish ->
            orderDishViewItem(
                index,
                dish,
                order,
                isExpanded.value,
                expanded,
                renderLimit,
                isNew,
                displaySettings,
                layoutStability,
                orderViewModel,
                isExpanded
            )

        }
        // This is true in every case where the outer test passed, except expanded with the flag
        // set.
        if (!expanded || !isExpanded.value) {
            itemsIndexed(
                order.completed_dishes,
                key = { index, dish -> dishItemKey("completed", index, dish) }
            ) { index, dish ->
                orderDishViewItem(
                    index,
                    dish,
                    order,
                    isExpanded.value,
                    expanded,
                    renderLimit,
                    isNew,
                    displaySettings,
                    layoutStability,
                    orderViewModel,
                    isExpanded
                )
            }
            itemsIndexed(
                order.cancelled_dishes,
                key = { index, dish -> dishItemKey("cancelled", index, dish) }
            ) { index, dish ->
                orderDishViewItem(
                    index,
                    dish,
                    order,
                    isExpanded.value,
                    expanded,
                    renderLimit,
                    isNew,
                    displaySettings,
                    layoutStability,
                    orderViewModel,
                    isExpanded
                )
            }
        }

    }

    // The Int key cannot clash with the string dish keys, and this item is emitted even when every
    // dish list is skipped.
    item(key = 1) {
        DishItemsRenderer(expanded, isExpanded, order)
    }
}

/**
 * This is a ColumnScope extension because weight(1f) needs a Column parent. It makes the list take
 * the height left over by its siblings.
 */
@Composable
fun ColumnScope.OrderDishViewWithoutSeat(state: LazyListState, orderModel: OrderModel, expanded: Boolean, renderLimit: Int = 0, isNew: Boolean = false, layoutStability: TiledLayoutStability? = null, displaySettings: DisplaySettings = DisplaySettings()) {
    // 获取订单ViewModel
    val viewModel: OrderViewModel = viewModel()

    // Keyed on the order id, so a different order starts again from its model value. Item views
    // that write this state change what renderDishes shows on the next pass.
    val isExpanded = remember(orderModel.id) { mutableStateOf(orderModel.isCollapsed) }
    // Follow collapse changes of the order
    LaunchedEffect(orderModel.id, orderModel.isCollapsed) {
        isExpanded.value = orderModel.isCollapsed
    }

    // The caller owns the scroll position through state. Padding is 16dp at the sides and 10dp at
    // the top, with none at the bottom.
    LazyColumn(state = state, modifier = Modifier
        .padding(start = 16.dp, top = 10.dp, end = 16.dp).fillMaxWidth().weight(1f), content = {
        renderDishes(
            expanded,
            orderModel,
            isExpanded,
            renderLimit,
            isNew,
            displaySettings,
            layoutStability,
            viewModel
        )
    })
}
