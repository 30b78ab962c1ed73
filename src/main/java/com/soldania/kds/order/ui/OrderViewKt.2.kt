/*
 * Turns orders into flat lists of typed display blocks and shows one order's blocks in a lazy
 * list. buildTiledBlocks pairs each order with its active dishes. For every dish it emits blocks
 * in a fixed order: divider, seat label, header, specification and options, topping portions,
 * combo sub-products, remark and takeaway marker. The keepWithNext flag ties a block to the one
 * after it. OrderDishViewWithSeat builds the blocks for a single order and renders each one
 * through TiledDishBlockView, keyed by its source and block keys.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.soldania.kds.R
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.getAllComboProducts
import com.soldania.kds.data.order.model.getAllExtras
import com.soldania.kds.data.order.model.ext.getSelectToppingGroupByPortion
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.DisplaySettings

/**
 * Any value other than the three listed, including an empty or differently cased string, gets the
 * self pick-up icon.
 */
fun getOrderTypeIcon(orderType: String): Int = when (orderType) {
    "takeaway" -> R.drawable.ic_order_type_takeaway_white
    "delivery" -> R.drawable.ic_order_type_delivery_white
    "dine_in" -> R.drawable.ic_order_type_dine_in_white
    else -> R.drawable.ic_order_type_self_pick_up_white
}

/**
 * The ColumnScope receiver is what makes weight(1F) available below. displayMode is passed to
 * buildTiledBlocks as its displayOptionTitle flag.
 */
@Composable
fun ColumnScope.OrderDishViewWithSeat(
    state: LazyListState,
    orderModel: OrderModel,
    displayMode: Boolean,
    index: Int = 0,
    enabled: Boolean = false,
    layoutStability: TiledLayoutStability? = null,
    settings: DisplaySettings = DisplaySettings()
) {
    // One OrderViewModel is obtained from the nearest ViewModelStoreOwner and handed unchanged to
    // every block view.
    val orderViewModel: OrderViewModel = viewModel()
    // weight(1F) makes the list fill the height the parent column has left after its other
    // children.
    LazyColumn(
        Modifier
            .padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .fillMaxWidth()
            .weight(1F), state,
    ) {
        // The blocks are rebuilt each time this content lambda runs. With a single order there is
        // at most one source.
        val tiledSources = buildTiledBlocks(listOf(orderModel), displayMode)
        // LazyColumn rejects duplicate keys, so the source key plus '|' plus the block key must be
        // unique across all rows. contentType lets rows of the same block type reuse compositions.
        tiledSources.forEach { source ->
            items(
                source.blocks,
                key = { block -> source.key + '|' + block.key },
                contentType = { block -> block.type }
            ) { block ->
                TiledDishBlockView(block, orderModel, index, enabled, settings, layoutStability, orderViewModel)
            }
        }
    }
}

/**
 * Builds one TiledContentSource per order and dish pairing. When displayOptionTitle is true,
 * options come grouped through addOptionBlocks with title blocks. When false, every specification,
 * modifier and add-on becomes its own untitled OPTIONS block. Every block carries the parent dish,
 * and combo content is marked by comboProductId and indent.
 */
fun buildTiledBlocks(
    orders: List<OrderModel>,
    displayOptionTitle: Boolean
): List<TiledContentSource> {
    return pairOrdersWithDishes(orders).map { (order, activeDishes) ->
        val blocks = mutableListOf<TiledDishBlock>()
        // Only the second and later dishes get a leading divider. It keeps with the next block, so
        // it stays with the dish it introduces.
        activeDishes.forEachIndexed { dishIndex, dish ->
            if (dishIndex > 0) {
                blocks += TiledDishBlock(
                    type = TiledBlockType.DIVIDER,
                    dish = dish,
                    keepWithNext = true
                )
            }
            // A null seat label adds no block. A label is kept together with the header that
            // follows it.
            seatLabelAt(order.isSeatOrder, activeDishes, dishIndex)?.let { seatLabel ->
                blocks += TiledDishBlock(
                    type = TiledBlockType.SEAT,
                    dish = dish,
                    text = seatLabel,
                    keepWithNext = true
                )
            }

            // The header's position is remembered so its keepWithNext can be set at the end, once
            // it is known whether anything follows.
            val headerIndex = blocks.size
            blocks += TiledDishBlock(TiledBlockType.DISH_HEADER, dish)
            // The GAP block is inserted here later, only if the dish produces any payload.
            val payloadStartIndex = blocks.size
            // Trims the spec and discards it when empty or equal to "Default" ignoring case. For
            // example, " Large " becomes "Large", while " default " becomes null.
            val normalizedSpec = dish.spec.trim().takeIf { it.isNotEmpty() && !it.equals("Default", true) }
            if (displayOptionTitle && normalizedSpec != null) {
                // Pizza-building dishes show their specification without a title block.
                if (!dish.is_pizza_building) {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.OPTION_TITLE,
                        dish = dish,
                        text = "__specification__",
                        keepWithNext = true
                    )
                }
                blocks += TiledDishBlock(
                    type = TiledBlockType.OPTIONS,
                    dish = dish,
                    options = listOf(KdsOptionItem(normalizedSpec, type = KdsOptionType.SPECIFICATION))
                )
            }
            // Grouped extra lists are used in title mode, and the flat extra_option_list and
            // extra_needing_list otherwise.
            if (displayOptionTitle) {
                addOptionBlocks(displayOptionTitle, blocks, dish, dish.groupExtraOptionList, KdsOptionType.MODIFIER)
                addOptionBlocks(displayOptionTitle, blocks, dish, dish.groupExtraNeedingList, KdsOptionType.ADD_ON)
            } else {
                normalizedSpec?.let {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.OPTIONS,
                        dish = dish,
                        options = listOf(KdsOptionItem(it, type = KdsOptionType.SPECIFICATION))
                    )
                }
                // mapNotNull drops every entry whose toOptionItem returns null, so such entries
                // produce no block.
                dish.extra_option_list.mapNotNull { it.toOptionItem(KdsOptionType.MODIFIER) }.forEach { item ->
                    blocks += TiledDishBlock(
                        type = TiledBlockType.OPTIONS,
                        dish = dish,
                        options = listOf(item)
                    )
                }
                dish.extra_needing_list.mapNotNull { it.toOptionItem(KdsOptionType.ADD_ON) }.forEach { item ->
                    blocks += TiledDishBlock(
                        type = TiledBlockType.OPTIONS,
                        dish = dish,
                        options = listOf(item)
                    )
                }
            }

            // A portion with an icon gets a PORTION header, and its toppings are indented under
            // it. A portion without an icon has no header and no indent.
            getSelectToppingGroupByPortion(dish).forEach { portion ->
                portion.icon?.let {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.PORTION,
                        dish = dish,
                        text = portion.name,
                        icon = it,
                        keepWithNext = true
                    )
                }
                // groupBy keeps the order in which group names first appear. A blank group name
                // gets no title even in title mode.
                portion.toppingTagInfoList.groupBy { it.group_name }.forEach { (groupName, items) ->
                    if (displayOptionTitle && groupName.isNotBlank()) {
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTION_TITLE,
                            dish = dish,
                            text = groupName,
                            indent = portion.icon != null,
                            keepWithNext = true
                        )
                    }
                    items.forEach { item ->
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(KdsOptionItem(item.value, type = KdsOptionType.PIZZA_TOPPING)),
                            indent = portion.icon != null
                        )
                    }
                }
            }
            // Inserting at payloadStartIndex puts the GAP between the header and the first option.
            // For example, with the header at 0 and three option blocks, the GAP goes to index 1
            // and the options shift to 2–4. headerIndex is unaffected because the insertion is
            // after it. Combo content is added later, so it does not count here.
            if (blocks.size > payloadStartIndex) {
                blocks.add(
                    payloadStartIndex,
                    TiledDishBlock(
                        type = TiledBlockType.GAP,
                        dish = dish,
                        keepWithNext = true
                    )
                )
            }

            // Only the first combo product is preceded by a GAP. Combo products get no dividers
            // between them.
            getAllComboProducts(dish).forEachIndexed { comboIndex, comboDish ->
                if (comboIndex == 0) {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.GAP,
                        dish = dish,
                        keepWithNext = true
                    )
                }
                // A blank combo product id becomes null and is stored that way on every block of
                // this combo.
                val comboId = comboProductId(comboDish).takeIf { it.isNotBlank() }
                val comboPortions = getSelectToppingGroupByPortion(comboDish)
                val comboSpec = normalizeSpec(comboDish.spec)
                // The combo title keeps with the next block only when this combo will emit a
                // specification, extras or portions after it. Otherwise it can stand alone.
                val comboKeepWithFirstOption = comboSpec != null ||
                    getAllExtras(comboDish).orEmpty().isNotEmpty() ||
                    comboPortions.isNotEmpty()
                // The block's dish is the parent dish. The combo product appears only through the
                // title text, the quantity text and comboProductId.
                blocks += TiledDishBlock(
                    type = TiledBlockType.COMBO,
                    dish = dish,
                    text = formatComboTitle(comboDish, displayOptionTitle),
                    quantityText = formatQuantity(comboDish.quantity),
                    keepWithNext = comboKeepWithFirstOption,
                    comboProductId = comboId
                )
                // Mirrors the parent dish's option logic, but every block is indented and tagged
                // with the combo id.
                if (displayOptionTitle) {
                    if (comboSpec != null) {
                        if (!comboDish.is_pizza_building) {
                            blocks += TiledDishBlock(
                                type = TiledBlockType.OPTION_TITLE,
                                dish = dish,
                                text = "__specification__",
                                indent = true,
                                keepWithNext = true,
                                comboProductId = comboId
                            )
                        }
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(KdsOptionItem(comboSpec, type = KdsOptionType.SPECIFICATION)),
                            indent = true,
                            comboProductId = comboId
                        )
                    }
                    // isCombo and the combo id are forwarded so the grouped option blocks are
                    // marked as belonging to this combo.
                    addOptionBlocks(
                        displayOptionTitle, blocks, dish, comboDish.groupExtraOptionList,
                        KdsOptionType.MODIFIER, isCombo = true, comboProductId = comboId
                    )
                    addOptionBlocks(
                        displayOptionTitle, blocks, dish, comboDish.groupExtraNeedingList,
                        KdsOptionType.ADD_ON, isCombo = true, comboProductId = comboId
                    )
                } else {
                    comboSpec?.let {
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(KdsOptionItem(it, type = KdsOptionType.SPECIFICATION)),
                            indent = true,
                            comboProductId = comboId
                        )
                    }
                    comboDish.extra_option_list.mapNotNull { it.toOptionItem(KdsOptionType.MODIFIER) }.forEach { item ->
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(item),
                            indent = true,
                            comboProductId = comboId
                        )
                    }
                    comboDish.extra_needing_list.mapNotNull { it.toOptionItem(KdsOptionType.ADD_ON) }.forEach { item ->
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(item),
                            indent = true,
                            comboProductId = comboId
                        )
                    }
                }
                // Combo portions are always indented, whether or not they have an icon.
                comboPortions.forEach { portion ->
                    portion.icon?.let {
                        blocks += TiledDishBlock(
                            type = TiledBlockType.PORTION,
                            dish = dish,
                            text = portion.name,
                            icon = it,
                            indent = true,
                            keepWithNext = true,
                            comboProductId = comboId
                        )
                    }
                    portion.toppingTagInfoList.groupBy { it.group_name }.forEach { (groupName, items) ->
                        if (displayOptionTitle && groupName.isNotBlank()) {
                            blocks += TiledDishBlock(
                                type = TiledBlockType.OPTION_TITLE,
                                dish = dish,
                                text = groupName,
                                indent = true,
                                keepWithNext = true,
                                comboProductId = comboId
                            )
                        }
                        items.forEach { item ->
                            blocks += TiledDishBlock(
                                type = TiledBlockType.OPTIONS,
                                dish = dish,
                                options = listOf(KdsOptionItem(item.value, type = KdsOptionType.PIZZA_TOPPING)),
                                indent = true,
                                comboProductId = comboId
                            )
                        }
                    }
                }
            }

            // The remark comes after all combo content and is not kept with anything that follows.
            if (dish.remark.isNotEmpty()) {
                blocks += TiledDishBlock(TiledBlockType.REMARK, dish, text = dish.remark)
            }
            // The takeaway marker appears only for a dish flagged as takeaway inside a dine_in
            // order.
            if (order.order_type == "dine_in" && dish.is_takeaway) {
                blocks += TiledDishBlock(TiledBlockType.TAKEAWAY, dish)
            }

            // 头部之后还有内容时，让头部与下一块保持在一起
            if (blocks.size > headerIndex + 1) {
                // Because this check runs after the remark and takeaway blocks are added, a dish
                // whose only extra is a remark still has its header kept with that remark.
                blocks[headerIndex] = blocks[headerIndex].copy(keepWithNext = true)
            }
        }
        // The blocks list is handed over as it stands once every dish of this order has been
        // appended.
        TiledContentSource(order, blocks)
    }
}
