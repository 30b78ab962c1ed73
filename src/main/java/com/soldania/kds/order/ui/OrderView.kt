/*
 * Draws one order's list of tiled dish blocks as a single vertical column, choosing each block's
 * look from its type and from the status of its dish or of the selected combo child product. An
 * index loop walks the blocks so that a run of adjacent OPTIONS blocks can be drawn as one list
 * and then skipped. The loop also remembers the previous block's type to decide the spacing before
 * each block. Items that are cancelled or completed take fixed app colours; other items take their
 * colours from the display settings. Every tap handler calls layoutStability.keep(order) before
 * asking the OrderViewModel to toggle a status, so keep always runs first.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldania.kds.R
import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.getAllComboProducts
import com.soldania.kds.data.order.model.isComboDish
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.ColorConverter
import com.soldania.kds.setting.DisplaySettings
import com.fensaren.project_common.ext.clickableArea
import app.common.PizzaPortionIcon
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

/**
 * Order index shared down the composition tree; when no provider is set, its value comes from
 * getDefaultOrderIndex().
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { getDefaultOrderIndex() }

/**
 * 将单个订单的菜品块按 TILED 瓦片化方式纵向排列渲染
 */
@Composable
fun TiledOrderDishView(
    order: OrderModel,
    blocks: List<TiledDishBlock>,
    isFastCooking: Boolean,
    minCookingTime: Int,
    revealMinute: Boolean,
    layoutStability: TiledLayoutStability,
    displaySettings: DisplaySettings
) {
    // viewModel() returns the OrderViewModel owned by the nearest ViewModelStoreOwner, so every
    // tiled view under that owner shares one instance.
    val viewModel: OrderViewModel = viewModel()
    // 读取以订阅该 CompositionLocal 的变化
    LocalOrderIndex.current
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Stays null only for the first block, so the first block never gets a leading spacer.
        var lastBlockType: TiledBlockType? = null
        // A plain index is used instead of a for loop because the OPTIONS branch moves i to the
        // last merged block, and the i++ at the end of the body then steps past it.
        var i = 0
        while (i < blocks.size) {
            val block = blocks[i]
            // 间隙与分割线前后不加间距，备注与外带前加大间距
            val spacing = when {
                // The order of these cases matters: a REMARK right after a GAP gets 0, because the
                // GAP case is checked before the REMARK case.
                lastBlockType == null -> 0
                block.type == TiledBlockType.GAP || lastBlockType == TiledBlockType.GAP -> 0
                block.type == TiledBlockType.DIVIDER || lastBlockType == TiledBlockType.DIVIDER -> 0
                // Worked values: a REMARK after a DISH_HEADER gets 12 dp and an OPTIONS after an
                // OPTION_TITLE gets 6 dp. A block next to a GAP or DIVIDER gets 0, since GAP draws
                // its own 12 dp and the divider box is 20 dp tall.
                block.type == TiledBlockType.REMARK || block.type == TiledBlockType.TAKEAWAY -> 12
                else -> 6
            }
            // When the spacing is zero, no Spacer node is emitted.
            if (spacing > 0) {
                Spacer(modifier = Modifier.height(spacing.dp))
            }

            // A child product matches when either its comboProductId() or its id equals the
            // block's childProductId. If there is no childProductId or no match, this is null and
            // the dish's own status is used.
            val selectedChildProduct = block.childProductId?.let { childProductId ->
                block.dish.getAllComboProducts().firstOrNull { childProduct ->
                    childProduct.comboProductId() == childProductId || childProduct.id == childProductId
                }
            }
            // 套餐子商品的状态为空白时回退到菜品状态
            val productStatus =
                if (selectedChildProduct != null) selectedChildProduct.status?.ifBlank { null } ?: block.dish.status else block.dish.status
            // Only the exact strings map to 1 or 2; any other value, null included, becomes 0.
            val effectiveStatus = when (productStatus) {
                "completed" -> 1
                "cancelled" -> 2
                else -> 0
            }
            // Cancelling the whole order overrides every item's own status.
            val isCancelled = order.is_cancel || effectiveStatus == 2
            // Completed and cancelled items use AppColors.baise() for the primary, highlight and
            // header colours alike, so the configured settings colours apply only while the status
            // is 0.
            val primaryTextColor = if (isCancelled || effectiveStatus == 1) {
                AppColors.baise()
            } else {
                AppColors.zhutiseqiu()
            }
            val highlightColor =
                if (isCancelled || effectiveStatus == 1) AppColors.baise() else ColorConverter.toColor(
                    displaySettings.highlightColor()
                )
            val headerColor =
                if (isCancelled || effectiveStatus == 1) AppColors.baise() else ColorConverter.toColor(
                    displaySettings.headerColor()
                )
            // Used only to decide whether the block can be tapped.
            val isCombo = block.dish.isComboDish()
            // Example: a combo dish block with no childProductId is not tappable, a block for one
            // of its child products is tappable, and nothing in a cancelled order is tappable.
            val completedBound = (effectiveStatus != 2 && !order.is_cancel && (!isCombo || !block.childProductId.isNullOrBlank()))
            val completedModifier = if (completedBound) {
                // effectiveStatus is a remember key so that the lambda is rebuilt after a toggle
                // changes the status; otherwise it would keep passing the status captured when it
                // was first created.
                val onBlockClick = remember(layoutStability, viewModel, block, order, effectiveStatus) {
                    {
                        // Runs before the toggle so the order is passed to keep before its status
                        // changes.
                        layoutStability.keep(order)
                        viewModel.toggleTiledBlockStatus(order, block, effectiveStatus)
                    }
                }
                // This modifier is used by OPTION_TITLE, OPTIONS, PORTION, COMBO, REMARK and
                // TAKEAWAY blocks. SEAT, DISH_HEADER, GAP and DIVIDER blocks ignore it.
                Modifier.clickableArea(onClick = onBlockClick)
            } else {
                // A bare Modifier adds no click handling.
                Modifier
            }
            when (block.type) {
                // Draws nothing, but it still sets lastBlockType, so the next block, such as a
                // SEAT, gets the normal 6 dp spacing.
                TiledBlockType.TICKET_START -> Unit

                // block.text is formatted into the seat_x string resource.
                TiledBlockType.SEAT -> Text(
                    text = stringResource(R.string.seat_x, block.text),
                    style = AppTypography.subtitle()
                        .copy(color = AppColors.touganglvse())
                )

                TiledBlockType.DISH_HEADER -> {
                    // The header has its own click path: renderOrderCardItem hands back the tapped
                    // dish, which is toggled whether or not completedBound holds.
                    val onDishClick = remember(layoutStability, viewModel, block, order) {
                        { dish: DishModel ->
                            layoutStability.keep(order)
                            viewModel.toggleDishStatus(order, block, dish)
                        }
                    }
                    // textRange is passed so that a header split across several blocks shows only
                    // this block's slice.
                    renderOrderCardItem(
                        modifier = Modifier,
                        order = order,
                        dish = block.dish,
                        isFastCooking = isFastCooking,
                        compact = false,
                        minCookingTime = minCookingTime,
                        revealMinute = revealMinute,
                        displaySettings = displaySettings,
                        isTiled = true,
                        textRange = block.textRange,
                        onDishClick = onDishClick,
                    )
                }

                // The GAP supplies its own height, which is why the spacing rules give 0 on either
                // side of it.
                TiledBlockType.GAP -> Spacer(modifier = Modifier.height(12.dp))

                TiledBlockType.OPTION_TITLE -> Box(
                    modifier = Modifier
                        .padding(start = if (block.indent) 22.dp else 0.dp)
                        .then(completedModifier),

                    contentAlignment = Alignment.TopStart,

                    ) {
                    // The "__specification__" marker is replaced with the localized specification
                    // title; any other text is shown as is.
                    OrderCardViewOptionTitle(
                        if (block.text == "__specification__") stringResource(R.string.option_title_specification) else block.text,
                        isCancelled
                    )
                }

                TiledBlockType.OPTIONS -> {
                    // 合并相邻且属于同一菜品的选项块，下标跳到最后一个被合并的块
                    val optionItems = mutableListOf<KdsOptionItem>()
                    // The first pass always matches because blocks[i] is this block itself, so at
                    // least its own options are added.
                    var index = i
                    // Dishes are compared by reference (===). Example: with OPTIONS, OPTIONS,
                    // OPTION_TITLE at indices 3 to 5, all for the same dish, the loop merges 3 and
                    // 4 and leaves i at 4, and the outer i++ moves on to 5.
                    while (index < blocks.size &&
                        blocks[index].type == TiledBlockType.OPTIONS &&
                        blocks[index].dish === block.dish &&
                        blocks[index].indent == block.indent &&
                        blocks[index].childProductId == block.childProductId
                    ) {
                        optionItems.addAll(blocks[index].options)
                        i = index
                        index++
                    }
                    Box(
                        modifier = Modifier.padding(start = if (block.indent) 22.dp else 0.dp)
                            .then(completedModifier),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Marks the options as complete for both finished and cancelled items.
                        val mark = isCancelled || effectiveStatus == 1;
                        // The indented width is 256 minus the 22 dp indent, so indented and
                        // unindented options reach the same total width.
                        OrderCardViewOptions(
                            options = optionItems,
                            index = minCookingTime,
                            isCancelled = isCancelled,
                            isComplete = mark,
                            textColor = primaryTextColor,
                            maxWidth = if (block.indent) (256 - 22).dp else 256.dp,
                            displaySettings = displaySettings,
                        )
                    }

                }

                // The icon is drawn only when block.portion is not null; the text is always drawn,
                // at the portion font size from the settings.
                TiledBlockType.PORTION -> Row(
                    modifier = completedModifier
                        .fillMaxWidth()
                        .padding(start = if (block.indent) 22.dp else 0.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    block.portion?.let {
                        PizzaPortionIcon(it, primaryTextColor)
                    }

                    Text(
                        text = block.displayText(),
                        style = AppTypography.body().copy(
                            color = primaryTextColor,
                            fontSize = displaySettings.portionFontSize().sp
                        )
                    )

                }

                TiledBlockType.COMBO -> Row(
                    modifier = completedModifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_combo_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    // The parsed result supplies a fallback quantity and the name that is shown.
                    val combo = parseTiledComboText(0, block.text)
                    // A quantity already on the block takes priority over the one parsed from the
                    // text.
                    var quantity = block.quantityText
                    // 如果没有数量信息，从商品名称中提取
                    if (quantity.isEmpty()) {
                        quantity = combo.quantity()
                    }
                    Text(
                        text = buildAnnotatedString {
                            // The outer style covers only the quantity prefix. When there is no
                            // quantity, it repeats the name's colour and size, and the inner style
                            // governs everything.
                            pushStyle(SpanStyle(
                                color = when {
                                    quantity.isEmpty() -> highlightColor
                                    else -> headerColor
                                },
                                fontSize = if (quantity.isEmpty()) scaledFontSize(displaySettings.comboFontSize()).sp else (displaySettings.quantityFontSize()).sp,
                                fontWeight = FontWeight.W600,
                                textDecoration = when {
                                    isCancelled -> TextDecoration.LineThrough
                                    else -> null
                                } as TextDecoration?,
                            ))

                            // 数量（如果存在）
                            if (quantity.isNotEmpty()) {
                                // A quantity such as "2" is followed by a space, so the line reads
                                // "2 " followed by the combo name.
                                append(quantity)
                                append(" ")
                            }
                            // 套餐名称
                            pushStyle(SpanStyle(
                                color = highlightColor,
                                fontSize = scaledFontSize(displaySettings.comboFontSize()).sp,
                                fontWeight = FontWeight.W600,
                                textDecoration = when {
                                    isCancelled -> TextDecoration.LineThrough
                                    else -> null
                                } as TextDecoration?,
                            ))
                            append(combo.name())
                            pop()
                            // The two pops match the two pushStyle calls. The built text is then
                            // cut to textRange, whose last index is inclusive: 3..7 keeps
                            // characters 3 to 7 through subSequence(3, 8), counted over the full
                            // text including the quantity prefix.
                            pop()
                        }.let { fullText ->
                            // 只显示该块负责的那一段文字
                            block.textRange?.let { range ->
                                fullText.subSequence(range.first, range.last + 1)
                            } ?: fullText
                        },
                        modifier = Modifier.weight(1f),
                    )

                    // The completed icon appears only for status 1, never for a cancelled item.
                    if (effectiveStatus == 1) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_dish_completed),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }

                // The REMARK text uses highlightColor, so it falls back to the baise colour once
                // the item is completed or cancelled.
                TiledBlockType.REMARK -> Box(
                    modifier = completedModifier
                        .fillMaxWidth()
                        .background(
                            AppColors.remark_bg(),
                            AppShapes.buxies()
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp),

                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = block.displayText(),
                        style = AppTypography.body()
                            .copy(color = highlightColor)
                    )

                }

                // When cancelled, the pill swaps to the remark background, the grey icon and
                // AppColors.baise() text.
                TiledBlockType.TAKEAWAY -> {
                    Row(
                        modifier = completedModifier
                            .background(
                                if (isCancelled) AppColors.remark_bg() else AppColors.touganghuangse(),
                                AppShapes.buxies()
                            )
                            .height(24.dp)
                            .padding(horizontal = 8.dp),

                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(
                                id = if (isCancelled) R.drawable.ic_dish_takeaway_grey else R.drawable.ic_dish_takeaway
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Text(
                            text = stringResource(R.string.filter_takeaway),
                            modifier = Modifier.padding(start = 4.dp),
                            style = AppTypography.caption()
                                .copy(
                                    color = if (isCancelled) AppColors.baise() else AppColors.heise()
                                )
                        )
                    }

                }

                TiledBlockType.DIVIDER -> {
                    // A DIVIDER at index 0 draws nothing, yet it still sets lastBlockType, so the
                    // following block gets no spacing.
                    if (i > 0) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Divider(
                                color = AppColors.touganghuise()
                            )
                        }
                    }
                }
            }
            // After a merged OPTIONS run this is OPTIONS, taken from the first block of the run,
            // so the next block's spacing is based on the whole merged run.
            lastBlockType = block.type
            // Moves past the current block, or past the last block merged in the OPTIONS branch.
            i++
        }
    }
}
