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
import com.soldania.kds.data.order.model.DishModelWithSeat
import androidx.compose.foundation.lazy.LazyItemScope
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.getAllComboProducts
import com.soldania.kds.data.order.model.isComboDish
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.colorFor
import com.soldania.kds.setting.TicketStyleSettings
import com.fensaren.project_common.ext.clickableNoIndication
import app.common.PizzaPortionIcon
import theme.AppColors
import theme.AppShapes
import theme.AppTypography
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.withStyle
import com.soldania.kds.data.order.model.DishComboProduct
import com.soldania.kds.data.order.model.ext.getSelectToppingGroupByPortion
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.Dp
import com.soldania.kds.setting.paletteFor
import com.soldania.kds.setting.findHighlightStyle
import com.soldania.kds.setting.shouldHighlight
import com.google.accompanist.flowlayout.FlowRow
import theme.monochromeHighlight
import theme.optionHighlight
import theme.optionShape
import theme.optionTextStyle
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import com.soldania.kds.data.order.model.getAllExtras
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.soldania.kds.data.order.model.ExtraOptionModel
import com.soldania.kds.data.order.model.GroupExtraOptionModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fensaren.project_common.ext.clickableNoIndicationPreventQuick
import strings.truncate
import theme.ShapeDefaults
import strings.StringProvider
import toast.Toaster
import android.os.SystemClock
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.rememberUpdatedState
import util.OrderTimeFormatter
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.TextStyle
import com.soldania.kds.data.order.model.GroupPortionModel

/*
 * Draws one order's list of tiled dish blocks as a single vertical column, choosing each block's
 * look from its type and from the status of its dish or of the selected combo child product. An
 * index loop walks the blocks so that a run of adjacent OPTIONS blocks can be drawn as one list
 * and then skipped. The loop also remembers the previous block's type to decide the spacing before
 * each block. Items that are cancelled or completed take fixed app colours; other items take their
 * colours from the display settings. Every tap handler calls layoutStability.keep(order) before
 * asking the OrderViewModel to toggle a status, so keep always runs first.
 */
/**
 * Order index shared down the composition tree; 0 when no provider is set.
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { 0 }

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
    displaySettings: TicketStyleSettings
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
            // block's comboProductId. If there is no comboProductId or no match, this is null and
            // the dish's own status is used.
            val selectedChildProduct = block.comboProductId?.let { comboProductId ->
                block.dish.getAllComboProducts().firstOrNull { childProduct ->
                    childProduct.comboProductId() == comboProductId || childProduct.id == comboProductId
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
            val optionColor =
                if (isCancelled || effectiveStatus == 1) AppColors.baise() else colorFor(
                    displaySettings.optionColor
                )
            val headerColor =
                if (isCancelled || effectiveStatus == 1) AppColors.baise() else colorFor(
                    displaySettings.dishColor
                )
            // Used only to decide whether the block can be tapped.
            val isCombo = block.dish.isComboDish()
            // Example: a combo dish block with no comboProductId is not tappable, a block for one
            // of its child products is tappable, and nothing in a cancelled order is tappable.
            val completedBound = (effectiveStatus != 2 && !order.is_cancel && (!isCombo || !block.comboProductId.isNullOrBlank()))
            val completedModifier = if (completedBound) {
                // effectiveStatus is a remember key so that the lambda is rebuilt after a toggle
                // changes the status; otherwise it would keep passing the status captured when it
                // was first created.
                val onBlockClick = remember(layoutStability, viewModel, block, order, effectiveStatus) {
                    {
                        // Runs before the toggle so the order is passed to keep before its status
                        // changes.
                        layoutStability.keep(order)
                        updateDishStatus(layoutStability, viewModel, block, order, effectiveStatus)
                    }
                }
                // This modifier is used by OPTION_TITLE, OPTIONS, PORTION, COMBO, REMARK and
                // TAKEAWAY blocks. SEAT, DISH_HEADER, GAP and DIVIDER blocks ignore it.
                Modifier.clickableNoIndication(onClick = onBlockClick)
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
                    // The header has its own click path: orderCardViewItem hands back the status the
                    // tapped dish is to take, whether or not completedBound holds.
                    val onDishClick = remember(layoutStability, viewModel, block, order) {
                        { status: String ->
                            layoutStability.keep(order)
                            moveDishToStatus(layoutStability, viewModel, block, order, status)
                        }
                    }
                    // textRange is passed so that a header split across several blocks shows only
                    // this block's slice.
                    orderCardViewItem(
                        modifier = Modifier,
                        order = order,
                        dish = block.dish,
                        isPending = isFastCooking,
                        displayStyle = minCookingTime,
                        displayOptionTitle = revealMinute,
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
                    val options = mutableListOf<KdsOptionText>()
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
                        blocks[index].comboProductId == block.comboProductId
                    ) {
                        options.addAll(blocks[index].options)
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
                            options = options,
                            mode = minCookingTime,
                            strike = isCancelled,
                            monochrome = mark,
                            textColor = primaryTextColor,
                            maxWidth = if (block.indent) (256 - 22).dp else 256.dp,
                            ticketStyleSettings = displaySettings,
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
                        text = block.sliceTextForBlock(),
                        style = AppTypography.body().copy(
                            color = primaryTextColor,
                            fontSize = displaySettings.optionFontSize.sp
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
                    val combo = parseQuantityAndName(0, block.text)
                    // A quantity already on the block takes priority over the one parsed from the
                    // text.
                    var quantity = block.quantityText
                    // 如果没有数量信息，从商品名称中提取
                    if (quantity.isEmpty()) {
                        quantity = combo.quantity
                    }
                    Text(
                        text = buildAnnotatedString {
                            // The outer style covers only the quantity prefix. When there is no
                            // quantity, it repeats the name's colour and size, and the inner style
                            // governs everything.
                            pushStyle(SpanStyle(
                                color = when {
                                    quantity.isEmpty() -> optionColor
                                    else -> headerColor
                                },
                                fontSize = if (quantity.isEmpty()) cappedFontSize(displaySettings.dishFontSize).sp else (displaySettings.quantityFontSize).sp,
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
                                color = optionColor,
                                fontSize = cappedFontSize(displaySettings.dishFontSize).sp,
                                fontWeight = FontWeight.W600,
                                textDecoration = when {
                                    isCancelled -> TextDecoration.LineThrough
                                    else -> null
                                } as TextDecoration?,
                            ))
                            append(combo.text)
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

                // The REMARK text uses optionColor, so it falls back to the baise colour once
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
                        text = block.sliceTextForBlock(),
                        style = AppTypography.body()
                            .copy(color = optionColor)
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

/*
 * Draws one order card, choosing a tiled dish view or a scrolling list for seat or non-seat
 * orders, and gives two helpers that send dish status changes to the view model. In the list path,
 * one scroll state is shared between the dish list and the more-products indicator.
 */
private fun updateDishStatus(
    layout: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    block: TiledDishBlock,
    order: OrderModel,
    statusIndex: Int
) {
    // A null viewModel throws here through the non-null assertion.
    viewModel!!.changeDishStatus(
        block.dish,
        order,
        if (statusIndex == 0) "completed" else "pending",
        block.comboProductId
    )
}

@Composable
fun ColumnScope.OrderCardView(
    orderModel: OrderModel,
    highlighted: Boolean,
    orderIndex: Int = 0,
    pickSecondTheme: Boolean = false,
    layout: TiledLayoutStability? = null,
    tiled: Boolean = false,
    tiledPart: TiledOrderPart? = null,
    displaySettings: TicketStyleSettings = TicketStyleSettings()
) {
    // Remembered before branching, so the dish list and MoreProductsView read the same scroll
    // position.
    val listState = rememberLazyListState()
    if (tiled) {
        TiledOrderDishView(
            orderModel, tiledPart?.blocks ?: emptyList(), highlighted, orderIndex, pickSecondTheme, layout ?: remember { TiledLayoutStability() }, displaySettings
        )
    } else {
        val dishCount = if (orderModel.isSeatOrder) {
            OrderDishViewWithSeat(
                listState, orderModel, highlighted, orderIndex, pickSecondTheme, layout, displaySettings
            )
            orderModel.dishListWithSeat.size
        } else {
            OrderDishViewWithoutSeat(
                listState, orderModel, highlighted, orderIndex, pickSecondTheme, layout, displaySettings
            )
            // Counts every status list, for example 3 pending, 2 completed and 1 cancelled give 6.
            orderModel.pending_dishes.size + orderModel.completed_dishes.size + orderModel.cancelled_dishes.size
        }
        // Shows the dish count when not every dish fits on the card
        MoreProductsView(listState, dishCount, orderModel.isSeatOrder)
    }
}

private fun moveDishToStatus(
    layout: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    block: TiledDishBlock,
    order: OrderModel,
    targetStatus: String
) {
    // The status string is passed through unchanged, unlike the index mapping in updateDishStatus.
    viewModel!!.changeDishStatus(block.dish, order, targetStatus, block.comboProductId)
}

/*
 * Renders the child items of a combo as a vertical list inside an order card, one block per item
 * with an arrow icon, a styled quantity-and-name line, an optional completion icon and an indented
 * details area. Each item's status string is reduced to a code that decides muted colours,
 * strike-through, the completion icon and whether the block reacts to taps. The title text is
 * split into a title part and a detail part, each with its own size and colour, and taps go
 * through updateComboProductStatus to the caller's onProductClick. LocalOrderIndex is a composition
 * local that ancestors can provide, falling back to getDefaultOrderIndex().
 */
// 当前订单索引
/**
 * 套餐子项整组 Compose 视图。
 * 逐个展示未完成/隐藏、已完成与已取消子项的数量、名称、状态和点击区域。
 *
 * @param completedColor 渲染待处理状态子项名称正文（及无数量标题时整行）使用的颜色。
 * @param activeNameColor 渲染待处理状态套餐子项数量标题时使用的颜色。
 * @param activeSpecColor 渲染待处理状态套餐子项选项/规格时使用的主题颜色。
 */
@Composable
fun OrderCardViewComboView(
    completedColor: Color,
    activeNameColor: Color,
    activeSpecColor: Color,
    products: List<DishComboProduct>,
    showAllStatuses: Boolean,
    showDetails: Boolean,
    comboIndex: Int = 0,
    showTitleQuantity: Boolean,
    ticketStyleSettings: TicketStyleSettings,
    onProductClick: ((String, String) -> Unit)? = null
) {
    val orderIndex = LocalOrderIndex.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Items render in list order; an empty list gives an empty column with nothing drawn.
        products.forEach { product ->
            // 1：已完成，2：已取消，0：其他
            val statusCode = when (product.status) {
                "completed" -> 1
                "cancelled" -> 2
                else -> 0
            }

            // 显示全部状态或已取消：隐藏状态（删除线）；已完成：完成状态
            val hideComboProductStatus = showAllStatuses || (statusCode == 2)
            // Completed items are muted and get the check icon but are not struck through. For
            // example, status "completed" with showAllStatuses false gives code 1, hide false and
            // isCompleted true, so there is no strike-through and the block stays tappable.
            // "cancelled" gives code 2 and hide true, so the line is struck through and taps are
            // disabled.
            val isCompleted = (statusCode == 1)

            // 隐藏或已完成状态：使用次要文本色
            val nameTextColor =
                if (hideComboProductStatus || isCompleted) AppColors.mutedColor() else completedColor
            // All three colours share the same muted condition, so a dimmed or completed item
            // drops every caller colour at once. Only pending items show completedColor,
            // activeNameColor and activeSpecColor.
            val nameTextColorActive =
                if (hideComboProductStatus || isCompleted) AppColors.mutedColor() else activeNameColor
            val specTextColorActive =
                if (hideComboProductStatus || isCompleted) AppColors.mutedColor() else activeSpecColor

            // formatComboTitle builds the text with or without the quantity according to
            // showTitleQuantity. parseQuantityAndName then uses product.quantity to split that
            // text into a title and a detail.
            val formatTitle = parseQuantityAndName(product.quantity, formatComboTitle(product, showTitleQuantity))
            // 格式化文本
            val annotatedText = buildAnnotatedString {
                // The outer span styles the title. When the title is empty, it falls back to
                // nameTextColor and the capped base font so the whole line matches the detail
                // text; otherwise the title uses nameTextColorActive and the larger fontSize()
                // setting.
                withStyle(
                    style = SpanStyle(
                        color = if (formatTitle.quantity.isEmpty()) nameTextColor else nameTextColorActive,
                        fontSize = if (formatTitle.quantity.isEmpty()) cappedFontSize(
                            ticketStyleSettings.dishFontSize,
                        ).sp else ticketStyleSettings.quantityFontSize.sp,
                        fontWeight = FontWeight.W600,
                        textDecoration = if (hideComboProductStatus) TextDecoration.LineThrough else null
                    )
                ) {
                    // The title and its trailing space are appended only when a title exists, so
                    // an empty title leaves no leading space before the detail.
                    if (formatTitle.quantity.isNotEmpty()) {
                        append(formatTitle.quantity)
                        append(" ")                  // ← 空格分隔
                    }
                    // 其余文字，基础字号
                    withStyle(
                        style = SpanStyle(
                            color = nameTextColor,
                            fontSize = cappedFontSize(ticketStyleSettings.dishFontSize).sp,
                            fontWeight = FontWeight.W600,
                            textDecoration = if (hideComboProductStatus) TextDecoration.LineThrough else null
                        )
                    ) {
                        // The detail sits inside the title span but overrides its colour and size.
                        // It repeats the strike-through so a dimmed item is crossed out across the
                        // whole line.
                        append(formatTitle.text)
                    }
                }
            }

            // 根据条件选择包裹方式
            val wrappedContent = if (
                onProductClick != null &&
                product.comboProductId().isNotBlank() &&
                !hideComboProductStatus &&
                statusCode != 2
            ) {
                // The click modifier is attached only when a callback exists, the item has a
                // non-blank combo product id, and the item is neither dimmed nor cancelled. The
                // status code is passed along so the receiver can tell completed items from
                // pending ones.
                Modifier.clickableNoIndication {
                    updateComboProductStatus(onProductClick, product, statusCode)
                }
            } else {
                Modifier
            }

            // The optional click modifier is applied to this outer column, so taps on the details
            // area also count as taps on the item.
            Column(
                modifier = Modifier
                    .then(wrappedContent)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // 视图内容：箭头 + 名称Text + 完成图标
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_combo_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                    )
                    // 名称
                    Text(
                        text = annotatedText,
                        modifier = Modifier.weight(1f),
                    )

                    // Only completed items get the trailing icon; for other items the weighted
                    // name text fills the row.
                    if (statusCode == 1) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_dish_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp),
                        )
                    }
                }
                // 使用统一的详情渲染函数
                Column(
                    modifier = Modifier.padding(
                        start = 22.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The details column's 22dp start padding equals the 16dp arrow plus the 6dp
                    // row spacing, so details line up under the name text; that is why
                    // startPadding below is 0dp. The spec is trimmed so surrounding whitespace
                    // never reaches the renderer.
                    val renderSpec = product.spec.trim()
                    val renderGroupExtraOptionList = product.groupExtraOptionList
                    val renderGroupExtraNeedingList = product.groupExtraNeedingList
                    val selectToppingGroupByPortion = getSelectToppingGroupByPortion(product.topping_list, product.pizza_building_info)

                    // dimmed and completed are passed separately so the details follow the same
                    // strike-through and muting as the title line. maxWidth is fixed at 234dp, and
                    // pizza-building items are flagged through notPizzaBuilding.
                    OrderCardViewOptionItem(
                        specName = renderSpec,
                        foregroundColor = specTextColorActive,
                        showPanel = hideComboProductStatus,
                        showOption = isCompleted,
                        groupExtraOptionList = renderGroupExtraOptionList,
                        groupExtraNeedingList = renderGroupExtraNeedingList,
                        groupPortionList = selectToppingGroupByPortion,
                        marginTop = 0.dp,
                        itemSales = comboIndex,
                        showGroupTitle = showTitleQuantity,
                        lineHeight = 234.dp,
                        showSpecTitle = !product.is_pizza_building,
                        displaySettings = ticketStyleSettings
                    )
                }
            }
        }
    }
}

/*
 * Draws the two-row coloured header of one kitchen order tile. The tone from headerTone picks both
 * the background and whether the text is theme-coloured or white. The top row shows the order
 * icon, table label, optional customer name and the header action. The action's click hands
 * onSelect and isActive to updateOrderStatus. The bottom row shows the waiter and either the
 * elapsed minutes or the order's final state.
 */
/**
 * Header of an order tile: tone-coloured background, order type icon, table label and customer,
 * the header action, the waiter and the elapsed time or final state of the order.
 */
@Composable
fun TiledOrderHeader(
    model: OrderModel,
    isActive: Boolean,
    minutes: Long,
    warnLimit: Int,
    overdueLimit: Int,
    platformIcons: Map<String, Int>,
    onSelect: (String) -> Unit
) {
    // The tone is computed once, and every colour and icon choice below reads from it, so a new
    // tone also needs a branch in the background when.
    val headerTone = headerTone(
        isPending = isActive,
        durationMinutes = minutes,
        yellowTime = warnLimit,
        redTime = overdueLimit,
        isCancelled = model.is_cancel,
    )
    // Only the NORMAL tone uses the theme's header text colours. Warning, overdue, completed and
    // cancelled all draw white text over their stronger background.
    val isNormalHeader = headerTone == KdsHeaderTone.NORMAL
    val primaryColor = if (isNormalHeader) AppColors.headerText() else Color.White
    val secondaryColor = if (isNormalHeader) AppColors.headerSubText() else Color.White
    // The platform name is lower-cased before lookup, so "ABC" and "abc" both hit key "abc"; map
    // keys must therefore be lower-case to match.
    val platformIconRes = platformIcons[model.third_party_platform.lowercase()]
    // With no platform entry, the icon falls back to one chosen by order type.
    val getOrderTypeIcon = platformIconRes ?: getOrderTypeIcon(model.order_type)
    // Blank or whitespace-only names become null, so no empty "()" is shown; a padded name is
    // trimmed before it is wrapped in parentheses.
    val customerName = model.customer_name.trim().takeIf { it.isNotEmpty() }
    val customerSuffix = customerName?.let { "($it)" }
    val headerBackground = when (headerTone) {
        KdsHeaderTone.NORMAL -> AppColors.headerNormal()
        KdsHeaderTone.WARNING -> AppColors.headerWarning()
        KdsHeaderTone.OVERDUE -> AppColors.headerOverdue()
        KdsHeaderTone.COMPLETED -> AppColors.headerCompleted()
        // The cancelled background is a fixed colour and does not follow the AppColors theme like
        // the other tones.
        KdsHeaderTone.CANCELLED -> Color(0xFF979797)
    }
    // The fixed 70dp height equals 10dp top padding + 20dp row + 10dp spacing + 20dp row + 10dp
    // bottom padding, so both rows fit exactly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .background(
                color = headerBackground,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // weight(1f) gives the left group all leftover width, which keeps the header action
            // pinned to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(getOrderTypeIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = if (platformIconRes == null) {
                        ColorFilter.tint(primaryColor)
                    } else {
                        null
                    }
                )

                Row(
                    modifier = Modifier.padding(start = 8.dp).weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = orderTableLabel(model),
                        maxLines = 1,
                        style = AppTypography.headerTitle().copy(color = primaryColor)
                    )
                    if (customerSuffix != null) {
                        // weight(1f, fill = false) lets a long customer name shrink and ellipsize
                        // while the table label keeps its width, without stretching a short name.
                        Text(
                            text = customerSuffix,
                            modifier = Modifier.weight(1f, fill = false),
                            style = AppTypography.headerBody().copy(color = primaryColor),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // The action depends only on activity and the cancel flag, not on elapsed time.
            val headerAction = headerAction(isPending = isActive, isCancelled = model.is_cancel)
            HeaderOrderAction(
                action = headerAction,
                tint = primaryColor,
                onAction = { updateOrderStatus(onSelect, isActive) },
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_waiter),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = secondaryColor
                )
                // A null waiter name shows as empty text, while the waiter icon is still drawn.
                Text(
                    text = model.employee_name ?: "",
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.headerBody().copy(color = secondaryColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Active orders always get a clock: the black one on a normal header, the other on
                // coloured ones. For inactive orders the cancel flag is checked first, so a
                // cancelled order never shows the completed icon.
                val stateIcon = when {
                    isActive -> {
                        if (isNormalHeader) {
                            R.drawable.ic_order_time_black
                        } else {
                            R.drawable.ic_order_time
                        }
                    }

                    model.is_cancel -> R.drawable.ic_order_canceled
                    else -> R.drawable.ic_order_completed
                }
                Icon(
                    painter = painterResource(stateIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = secondaryColor
                )
                // Active orders show raw minutes with a fixed suffix, e.g. 12 becomes "12min".
                // Finished orders use the localized canceled or completed string.
                val stateText = if (isActive) {
                    "${minutes}min"
                } else {
                    stringResource(if (model.is_cancel) R.string.canceled else R.string.completed)
                }
                Text(
                    text = stateText,
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.headerBody().copy(color = secondaryColor)
                )
            }
        }
    }
}

/*
 * Builds pieces of the order screen: a composition local holding an order index, helpers that turn
 * completion state into "completed" or "pending" for callbacks, a centred divider and a tiled
 * order view. TiledOrderView gives the whole order list to MeasuredOrderFlow, which calls back
 * once per part, and renders each part through OrderViewItem.
 */

// Reports the combo product's status: index 0 means "completed", anything else "pending".
fun updateComboProductStatus(onStatus: (String, String) -> Unit, product: DishComboProduct, index: Int) {
    onStatus(product.comboProductId(), if (index == 0) "completed" else "pending")
}

/**
 * Uses the same two strings as updateComboProductStatus, so receivers handle one set of values for
 * orders and combo products.
 */
fun updateOrderStatus(onStatusChange: (String) -> Unit, completed: Boolean) {
    onStatusChange(if (completed) "completed" else "pending")
}

@Composable
fun OrderCardViewDivider() {
    // The fixed 20dp height with centred content leaves equal space above and below the line.
    Box(Modifier.fillMaxWidth().height(20.dp), contentAlignment = Alignment.Center) {
        Divider(color = AppColors.dividerColor())
    }
}

@Composable
fun TiledOrderView(
    pending: Boolean,
    orders: List<OrderModel>,
    nowMillis: Long,
    stability: TiledLayoutStability,
    onLoadMore: (() -> Unit)? = null,
) {
    // No bottom padding is applied, so content can reach the bottom edge. Each OrderViewItem gets
    // only its part's order, not the full list.
    MeasuredOrderFlow(
        Modifier.fillMaxWidth().fillMaxHeight().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        orders,
        viewModel<OrderViewModel>().soundEnabled.value,
        onOrdersChanged = onLoadMore,
    ) { part ->
        OrderViewItem(Modifier, pending, part.order, nowMillis, stability = stability, compact = true, part = part)
    }
}

/*
 * Renders the modifier options of an order card and builds the card's table label. For each
 * option, OrderCardViewOptions may look up a per-name style in the display settings and turn it
 * into a colour pair. It then picks the text colour and font and lays the option out as a stacked
 * row or as a wrapping chip, depending on mode. Monochrome mode skips all per-option styling and
 * highlighting, so every option uses the caller's text colour. orderTableLabel picks the first
 * non-blank identifier of an order.
 */

@Composable
fun OrderCardViewOptionTitle(title: String, strike: Boolean) {
    Text(
        text = title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = optionTextStyle.copy(
            color = Color(0xFF979797),
            textDecoration = if (strike) TextDecoration.LineThrough else null,
        ),
    )
}

/**
 * The caller's textColor is the fallback whenever no style or highlight applies, and it is the
 * only colour used when monochrome is true. Both branches resolve style and colour the same way
 * and differ only in layout and background.
 */
@Composable
fun OrderCardViewOptions(
    options: List<KdsOptionText>,
    mode: Int,
    strike: Boolean,
    monochrome: Boolean,
    textColor: Color,
    maxWidth: Dp,
    ticketStyleSettings: TicketStyleSettings,
) {
    // Mode 0 lists the options one per line; any other mode wraps them as chips.
    if (mode == 0) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (option in options) {
                // The style lookup is skipped in monochrome mode or when isModifierOrAddOn is false,
                // so bold, italic and colour keys never apply there.
                val style = if (!monochrome && option.isModifierOrAddOn()) {
                    findHighlightStyle(option.name, ticketStyleSettings.highlightStyles)
                } else {
                    null
                }
                val colors = if (style != null) paletteFor(style.palette) else null
                // A background is used only when the style sets showBackground and its palette
                // resolved to a colour pair. A key that resolves to nothing leaves both the colour
                // and the background unset.
                val backgroundColors = if (style != null && colors != null && style.showBackground) colors else null
                // The style's colour wins, then the settings highlight colour for highlighted
                // options, then textColor. A highlighted option with a resolved style still takes
                // the style's colour.
                val optionColor = if (!monochrome) {
                    when {
                        colors != null -> colors.text
                        option.isNotPizzaTopping() -> colorFor(ticketStyleSettings.optionColor)
                        else -> textColor
                    }
                } else {
                    textColor
                }
                val textStyle = optionTextStyle.copy(
                    color = optionColor,
                    fontSize = ticketStyleSettings.optionFontSize.sp,
                    fontWeight = if (style != null && style.bold) FontWeight.W700 else FontWeight.W400,
                    fontStyle = if (style != null && style.italic) FontStyle.Italic else FontStyle.Normal,
                    textDecoration = if (strike) TextDecoration.LineThrough else null,
                )
                // Padding is added only together with a background, so plain rows stay aligned
                // with the text edge.
                val backgroundModifier = if (backgroundColors != null) {
                    Modifier
                        .clip(optionShape)
                        .background(backgroundColors.background)
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                } else {
                    Modifier
                }
                // widthIn followed by fillMaxWidth makes the row as wide as allowed up to
                // maxWidth, and the weighted Text ellipsises at that cap.
                Row(
                    modifier = Modifier
                        .widthIn(max = maxWidth)
                        .fillMaxWidth()
                        .then(backgroundModifier),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Empty parts are dropped before joining. Prefix "2x" and name "Cheese" give
                    // "2x Cheese", while an empty prefix leaves just the name, after a fixed
                    // leading glyph and a space.
                    Text(
                        text = "\u221f " + listOf(option.quantity, option.name)
                            .filter { it.isNotEmpty() }
                            .joinToString(" "),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle,
                    )
                }
            }
        }
    } else {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            mainAxisSpacing = 6.dp,
            crossAxisSpacing = 6.dp,
        ) {
            for (option in options) {
                val style = if (!monochrome && option.isModifierOrAddOn()) {
                    findHighlightStyle(option.name, ticketStyleSettings.highlightStyles)
                } else {
                    null
                }
                val colors = if (style != null) paletteFor(style.palette) else null
                val backgroundColors = if (style != null && colors != null && style.showBackground) colors else null
                // Unlike the list branch, whether a chip is filled at all is decided by
                // shouldHighlight from mode, monochrome and style.
                val showBackground = shouldHighlight(mode, monochrome, style)
                val optionColor = if (!monochrome) {
                    when {
                        colors != null -> colors.text
                        option.isNotPizzaTopping() -> colorFor(ticketStyleSettings.optionColor)
                        else -> textColor
                    }
                } else {
                    textColor
                }
                val textStyle = optionTextStyle.copy(
                    color = optionColor,
                    fontSize = ticketStyleSettings.optionFontSize.sp,
                    fontWeight = if (style != null && style.bold) FontWeight.W700 else FontWeight.W400,
                    fontStyle = if (style != null && style.italic) FontStyle.Italic else FontStyle.Normal,
                    textDecoration = if (strike) TextDecoration.LineThrough else null,
                )
                // When a fill is allowed, the style's own background wins; otherwise the theme's
                // monochrome or normal highlight is used. A disallowed fill is transparent, so the
                // chip keeps its size and shape.
                val chipBackground = when {
                    !showBackground -> Color.Transparent
                    backgroundColors != null -> backgroundColors.background
                    monochrome -> monochromeHighlight
                    else -> optionHighlight
                }
                Box(
                    modifier = Modifier
                        .heightIn(min = 20.dp)
                        .widthIn(max = maxWidth)
                        .clip(optionShape)
                        .background(chipBackground)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Uses the same prefix-and-name join as the list rows, but without the leading
                    // glyph.
                    Text(
                        text = listOf(option.quantity, option.name)
                            .filter { it.isNotEmpty() }
                            .joinToString(" "),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle,
                    )
                }
            }
        }
    }
}

/**
 * Returns the first non-blank value of the table number, the pick-up code prefixed with "#" and
 * the bar tab name, or an empty string when all three are blank. A blank table number with pick-up
 * code "12" yields "#12".
 */
fun orderTableLabel(model: OrderModel): String {
    if (!model.table_num.isBlank()) {
        return model.table_num
    }
    if (!model.pick_up_code.isBlank()) {
        return "#" + model.pick_up_code
    }
    // bar_tab_name is nullable, unlike the two fields above, so it is read into a local before the
    // null and blank checks.
    val barTabName = model.bar_tab_name
    if (barTabName != null && !barTabName.isBlank()) {
        return model.bar_tab_name ?: ""
    }
    return ""
}

/*
 * Turns orders into flat lists of typed display blocks and shows one order's blocks in a lazy
 * list. buildTiledBlocks pairs each order with its active dishes. For every dish it emits blocks
 * in a fixed order: divider, seat label, header, specification and options, topping portions,
 * combo sub-products, remark and takeaway marker. The keepWithNext flag ties a block to the one
 * after it. OrderDishViewWithSeat builds the blocks for a single order and renders each one
 * through TiledDishBlockView, keyed by its source and block keys.
 */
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
    settings: TicketStyleSettings = TicketStyleSettings()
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
        // One item per seat, each listing that seat's dishes.
        orderDishViewWithSeat(orderModel, displayMode, index, enabled, settings, layoutStability, orderViewModel)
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
                    options = listOf(KdsOptionText(normalizedSpec, type = KdsOptionType.SPECIFICATION))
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
                        options = listOf(KdsOptionText(it, type = KdsOptionType.SPECIFICATION))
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
            dish.getSelectToppingGroupByPortion().forEach { portion ->
                portion.icon?.let {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.PORTION,
                        dish = dish,
                        text = portion.name,
                        portion = it,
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
                            options = listOf(KdsOptionText(item.value, type = KdsOptionType.PIZZA_TOPPING)),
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
            dish.getAllComboProducts().forEachIndexed { comboIndex, comboDish ->
                if (comboIndex == 0) {
                    blocks += TiledDishBlock(
                        type = TiledBlockType.GAP,
                        dish = dish,
                        keepWithNext = true
                    )
                }
                // A blank combo product id becomes null and is stored that way on every block of
                // this combo.
                val comboId = comboDish.comboProductId().takeIf { it.isNotBlank() }
                val comboPortions = getSelectToppingGroupByPortion(comboDish.topping_list, comboDish.pizza_building_info)
                val comboSpec = normalizeSpec(comboDish.spec)
                // The combo title keeps with the next block only when this combo will emit a
                // specification, extras or portions after it. Otherwise it can stand alone.
                val comboKeepWithFirstOption = comboSpec != null ||
                    comboDish.getAllExtras().isNotEmpty() ||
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
                            options = listOf(KdsOptionText(comboSpec, type = KdsOptionType.SPECIFICATION)),
                            indent = true,
                            comboProductId = comboId
                        )
                    }
                    // isCombo and the combo id are forwarded so the grouped option blocks are
                    // marked as belonging to this combo.
                    addOptionBlocks(
                        displayOptionTitle, blocks, dish, comboDish.groupExtraOptionList,
                        KdsOptionType.MODIFIER, shrink = true, comboProductId = comboId
                    )
                    addOptionBlocks(
                        displayOptionTitle, blocks, dish, comboDish.groupExtraNeedingList,
                        KdsOptionType.ADD_ON, shrink = true, comboProductId = comboId
                    )
                } else {
                    comboSpec?.let {
                        blocks += TiledDishBlock(
                            type = TiledBlockType.OPTIONS,
                            dish = dish,
                            options = listOf(KdsOptionText(it, type = KdsOptionType.SPECIFICATION)),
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
                            portion = it,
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
                                options = listOf(KdsOptionText(item.value, type = KdsOptionType.PIZZA_TOPPING)),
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

/*
 * Turns an order's dishes into LazyColumn items and flattens option groups into tiled blocks.
 * OrderDishViewWithoutSeat keeps a collapse flag for each order and passes it, with the view
 * model, to renderDishes. renderDishes picks which of the pending, completed and cancelled lists
 * to emit and always ends with one DishItemsRenderer item. orderDishViewWithSeat is the seat-keyed
 * path, with one item per seat entry. addOptionBlocks and toOptionItem append option rows to a
 * block list that the caller owns. Every item key must be unique within the column.
 */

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
    comboProductId: String? = null
) {
    groups.forEach { group ->
        val options = group.list.mapNotNull { option ->
            option.toOptionItem(optionType)
        }
        // A group whose option names are all blank adds nothing, not even its title.
        if (options.isNotEmpty()) {
            // Titles appear only in expanded mode and only for groups with a non-blank name.
            if (expanded && group.name.isNotBlank()) {
                list += TiledDishBlock(
                    type = TiledBlockType.OPTION_TITLE,
                    dish = dish,
                    text = group.name,
                    indent = shrink,
                    keepWithNext = true,
                    comboProductId = comboProductId
                )
            }
            // Each option gets its own block holding a one-element list, so options are laid out
            // separately rather than packed together.
            options.forEach { item ->
                list += TiledDishBlock(
                    type = TiledBlockType.OPTIONS,
                    dish = dish,
                    options = listOf(item),
                    indent = shrink,
                    comboProductId = comboProductId
                )
            }
        }
    }
}

/**
 * Returns null for a missing or whitespace-only name, and the mapNotNull in addOptionBlocks drops
 * those options.
 */
fun ExtraOptionModel.toOptionItem(optionType: KdsOptionType): KdsOptionText? {
    val text = name?.trim().orEmpty()
    if (text.isEmpty()) return null
    return KdsOptionText(
        name = text,
        quantity = formatQuantity(single_serving_quantity),
        type = optionType
    )
}

fun LazyListScope.orderDishViewWithSeat(order: OrderModel, expanded: Boolean, renderLimit: Int, isNew: Boolean, displaySettings: TicketStyleSettings, layoutStability: TiledLayoutStability?, orderViewModel: OrderViewModel) {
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

/**
 * One seat of a seat order, drawn by LazySeatItemContent.
 */
@Composable
fun LazyItemScope.orderDishViewWithSeatItem(
    seat: DishModelWithSeat,
    order: OrderModel,
    isPending: Boolean,
    displayStyle: Int,
    displayOptionTitle: Boolean,
    displaySettings: TicketStyleSettings,
    layoutStability: TiledLayoutStability?,
    orderViewModel: OrderViewModel
) {
    LazySeatItemContent(listOf(seat), isPending, order, displayStyle, displayOptionTitle, displaySettings, OrderUiStability(), orderViewModel)(this, 0)
}

/**
 * One dish of a list card, drawn by DishItemContent.
 */
@Composable
fun LazyItemScope.orderDishViewItem(
    index: Int,
    dish: DishModel,
    order: OrderModel,
    collapsed: Boolean,
    isPending: Boolean,
    displayStyle: Int,
    displayOptionTitle: Boolean,
    displaySettings: TicketStyleSettings,
    layoutStability: TiledLayoutStability?,
    orderViewModel: OrderViewModel,
    collapsedState: MutableState<Boolean>
) {
    DishItemContent(listOf(dish), isPending, order, displayStyle, displayOptionTitle, displaySettings, orderViewModel, collapsedState)(this, 0)
}

/**
 * One dish line of an order card: quantity, weight and title, the NEW tag for a dish added to a
 * pending order, and the completed or cancelled mark with the title struck through. A tap asks
 * for the opposite status ("completed" for an unfinished dish, "pending" for a finished one);
 * cancelled dishes, dishes of a cancelled order and combo dishes (whose items are tapped instead)
 * do not react. In the tiled layout the line is only the header, cut to textRange; on list cards
 * the options, combo items, remark and takeaway tag follow, then a divider.
 */
@Composable
fun orderCardViewItem(
    modifier: Modifier,
    order: OrderModel,
    dish: DishModel,
    isPending: Boolean,
    displayStyle: Int,
    displayOptionTitle: Boolean,
    displaySettings: TicketStyleSettings,
    isTiled: Boolean = false,
    textRange: IntRange? = null,
    onDishClick: (String) -> Unit,
    onComboStatusChange: ((String, String) -> Unit)? = null,
) {
    val isCancelled = order.is_cancel || dish.status == "cancelled"
    val isCompleted = dish.status == "completed"
    val finished = isCancelled || isCompleted
    val titleColor = if (finished) AppColors.mutedColor() else colorFor(displaySettings.dishColor)
    val quantityColor = if (finished) AppColors.mutedColor() else colorFor(displaySettings.quantityColor)
    val decoration = if (isCancelled) TextDecoration.LineThrough else null
    val clickable = !isCancelled && !dish.isComboDish()
    val weight = if (dish.is_weight_dishes) "(${dish.weight}${dish.weight_unit}) " else ""
    val title = (weight + formatDishTitle(dish, displayOptionTitle)).let { full ->
        if (isTiled) TiledDishBlock(TiledBlockType.DISH_HEADER, dish, textRange = textRange).sliceTextForBlock(full) else full
    }
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (clickable) Modifier.clickableNoIndication { onDishClick(if (finished) "pending" else "completed") } else Modifier),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = buildAnnotatedString {
                    val quantity = formatQuantity(dish.quantity, includeSingle = true)
                    if (quantity.isNotEmpty() && (!isTiled || textRange == null || textRange.first == 0)) {
                        withStyle(SpanStyle(color = quantityColor, fontSize = displaySettings.quantityFontSize.sp, fontWeight = FontWeight.W600)) {
                            append("$quantity ")
                        }
                    }
                    withStyle(SpanStyle(color = titleColor, fontSize = displaySettings.dishFontSize.sp, fontWeight = FontWeight.W600, textDecoration = decoration)) {
                        append(title)
                    }
                },
                modifier = Modifier.weight(1f)
            )
            if (isPendingAddDish(dish, isPending, order.is_cancel)) DishTagNew()
            if (finished) {
                Image(
                    painter = painterResource(id = if (isCancelled) R.drawable.ic_dish_cancel else R.drawable.ic_dish_completed),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
        if (!isTiled) {
            OrderCardViewOptionItem(
                specName = dish.spec,
                foregroundColor = titleColor,
                groupExtraOptionList = dish.groupExtraOptionList,
                groupExtraNeedingList = dish.groupExtraNeedingList,
                groupPortionList = dish.getSelectToppingGroupByPortion(),
                showPanel = isCancelled,
                showOption = isCompleted,
                marginTop = 6.dp,
                itemSales = displayStyle,
                showGroupTitle = displayOptionTitle,
                showSpecTitle = !dish.is_pizza_building,
                displaySettings = displaySettings,
            )
            if (dish.isComboDish()) {
                Spacer(modifier = Modifier.height(6.dp))
                OrderCardViewComboView(
                    completedColor = titleColor,
                    activeNameColor = quantityColor,
                    activeSpecColor = colorFor(displaySettings.optionColor),
                    products = dish.getAllComboProducts(),
                    showAllStatuses = isCancelled,
                    showDetails = true,
                    comboIndex = displayStyle,
                    showTitleQuantity = displayOptionTitle,
                    ticketStyleSettings = displaySettings,
                    onProductClick = if (isCancelled) null else onComboStatusChange
                )
            }
            if (dish.remark.isNotBlank()) {
                Box(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth()
                        .background(AppColors.remark_bg(), AppShapes.buxies())
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(text = dish.remark, style = AppTypography.remark())
                }
            }
            if (dish.is_takeaway) {
                Row(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .background(AppColors.touganghuangse(), AppShapes.buxies())
                        .height(24.dp)
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = if (isCancelled) R.drawable.ic_dish_takeaway_grey else R.drawable.ic_dish_takeaway),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = stringResource(R.string.filter_takeaway),
                        modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.caption().copy(color = AppColors.heise())
                    )
                }
            }
            OrderCardViewDivider()
        }
    }
}

// Item key from the section name and the dish id; the index is not part of the key
fun dishItemKey(prefix: String, index: Int, dish: DishModel): String {
    return "$prefix-${dish.id}"
}

fun LazyListScope.renderDishes(expanded: Boolean, order: OrderModel, isExpanded: MutableState<Boolean>, renderLimit: Int, isNew: Boolean, displaySettings: TicketStyleSettings, layoutStability: TiledLayoutStability?, orderViewModel: OrderViewModel) {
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
        DishItemsRenderer(expanded, isExpanded, order).ItemContent(this, 0)
    }
}

/**
 * This is a ColumnScope extension because weight(1f) needs a Column parent. It makes the list take
 * the height left over by its siblings.
 */
@Composable
fun ColumnScope.OrderDishViewWithoutSeat(state: LazyListState, orderModel: OrderModel, expanded: Boolean, renderLimit: Int = 0, isNew: Boolean = false, layoutStability: TiledLayoutStability? = null, displaySettings: TicketStyleSettings = TicketStyleSettings()) {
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

/*
 * Builds the kitchen order list screen from an OrderViewModel, passing a fixed snapshot of its
 * settings down to the renderer. OrderView reads every setting once per composition and publishes
 * an index through a composition local. In the non-change-version mode it also streams the list's
 * scroll position back into the view model. ClassicOrderView lays the orders out as a horizontal
 * lazy row, and addOrderItems turns each order into one keyed ClassicOrderItem.
 */

@Composable
fun OrderView(
    isPending: Boolean,
    list: List<OrderModel>,
    tiledLayoutStability: TiledLayoutStability? = null
) {
    val scope = viewModel<OrderViewModel>()
    // The timestamp is taken at first composition and survives recompositions, so completed
    // cards all measure against one fixed moment while pending cards follow the 30-second tick.
    val stableTimeSource = remember { System.currentTimeMillis() }
    val lastUpdateMillis = if (isPending) scope.lastUpdateMillis.value else stableTimeSource
    val listState = rememberLazyListState()
    val stability = tiledLayoutStability ?: remember { TiledLayoutStability() }

    if (!isPending) {
        // Keyed on list.size, the effect cancels and restarts its collection whenever orders are
        // added or removed. A list with nothing visible reports (-1, 0).
        LaunchedEffect(listState, list.size) {
            // Emits the last visible item index (or -1) together with the total item count.
            snapshotFlow {
                // snapshotFlow re-runs this block when layoutInfo changes and emits only when the
                // pair differs. Scrolling within one item therefore sends nothing.
                val info = listState.layoutInfo
                (info.visibleItemsInfo.lastOrNull()?.index ?: -1) to info.totalItemsCount
            }.collect(ScrollPositionCollector(scope))
        }
    }

    // Readers of LocalOrderIndex see the view model's change version only for pending orders;
    // otherwise they always see 0.
    val localIndex = if (isPending) scope.changeVersion.value else 0
    // The loading flag is forced off for pending orders, whatever the view model holds.
    val isLoadingIndicator = !isPending && scope.isLoadingIndicator.value

    CompositionLocalProvider(LocalOrderIndex provides localIndex) {
        OrderListRenderer(
            mode = scope.displayMode.value,
            pending = isPending,
            orders = list,
            nowMillis = lastUpdateMillis,
            splitTopTypes = scope.hiddenStatuses.value,
            stability = stability,
            model = scope,
            listState = listState,
            showLoading = isLoadingIndicator
        ).OrderViewContent()
    }
}

@Composable
fun ClassicOrderView(
    pending: Boolean,
    orders: List<OrderModel>,
    nowMillis: Long,
    stability: TiledLayoutStability?,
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
        addOrderItems(orders, pending, nowMillis, stability)
    }
}

private fun LazyListScope.addOrderItems(
    orders: List<OrderModel>,
    pending: Boolean,
    nowMillis: Long,
    stability: TiledLayoutStability?
) {
    // Item keys must be unique within the row, since Compose's lazy list throws on a duplicate
    // key. contentType lets items of the same card type reuse each other's compositions as they
    // scroll.
    val item = ClassicOrderItem(pending, orders, nowMillis, stability)
    items(
        count = orders.size,
        key = { index -> getOrderIdAt(orders, index) },
        contentType = { index -> getCardType(index) }
    ) { index ->
        item(this, index)
    }
}

/*
 * Renders one kitchen order as a fixed-width card. The card has a coloured header showing the
 * order type, table, pick-up code and elapsed minutes, then extra products, a remark box, the
 * product list and an action button. The OrderViewModel comes from the nearest
 * LocalViewModelStoreOwner, and parameters left at their sentinel defaults are read from that view
 * model instead. The compact flag switches to a compact header. A TiledOrderPart decides which
 * pieces a card segment shows: placeholder parts lose the header and remark, and only collapsed
 * parts keep the button. Item toggles, completion and recall all go back to the view model
 * together with `stability`.
 */

@Composable
fun OrderViewItem(
    modifier: Modifier,
    inProgress: Boolean,
    model: OrderModel,
    nowMillis: Long = Long.MIN_VALUE,
    displayTimeoutSeconds: Int = Int.MIN_VALUE,
    orderTimeoutSeconds: Int = Int.MIN_VALUE,
    platformIcons: Map<String, Int> = emptyMap(),
    filterTitles: List<String> = emptyList(),
    autoAcceptMode: Int = -1,
    soundOn: Boolean = false,
    stability: TiledLayoutStability? = null,
    compact: Boolean = false,
    part: TiledOrderPart? = null
) {
    // Resolves the OrderViewModel scoped to the nearest store owner, so every card under one owner
    // shares the same instance. It throws when the composition provides no owner.
    val viewModel = LocalViewModelStoreOwner.current
        ?.let { owner ->
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            // Owners with a default factory pass their own creation extras to that factory, so it
            // receives what it needs to build the view model.
            owner.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory get empty extras.
            CreationExtras.Empty
        }
        viewModel(
            OrderViewModel::class,
            owner,
            null,
            null,
            extras
        )
    } ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Sentinel defaults fall back to the view model's current values.
    val effectiveNowMillis = if (nowMillis != Long.MIN_VALUE) nowMillis else viewModel.lastUpdateMillis.value
    // Int.MIN_VALUE is the "not supplied" marker, so any other value passed in is used as is,
    // including 0 or a negative number.
    val effectiveDisplayTimeoutSeconds = if (displayTimeoutSeconds != Int.MIN_VALUE) displayTimeoutSeconds else viewModel.displayTimeoutSeconds.value
    val effectiveOrderTimeoutSeconds = if (orderTimeoutSeconds != Int.MIN_VALUE) orderTimeoutSeconds else viewModel.orderTimeoutSeconds.value
    // An empty map counts as "not supplied", so a caller cannot force an empty icon map; it always
    // falls back to the view model's map.
    val effectivePlatformIcons = if (platformIcons.isNotEmpty()) platformIcons else viewModel.orderIconByPlatform
    // An empty list likewise falls back to the view model's search history.
    val effectiveFilterTitles = if (filterTitles.isNotEmpty()) filterTitles else viewModel.abnormalOrderIds
    // -1 marks "not supplied" for the auto-accept mode.
    val effectiveAutoAcceptMode = if (autoAcceptMode != -1) autoAcceptMode else viewModel.autoAcceptEnabled.value
    val effectiveSoundOn = if (autoAcceptMode != -1) soundOn else viewModel.soundEnabled.value
    // Print settings have no override parameter and always come from the view model.
    val printSettings = viewModel.printSettings.value
    // Treats both values as milliseconds and uses integer division, which truncates toward zero.
    // For example, 150000 ms elapsed gives 2 minutes, and a creation time 30000 ms in the future
    // gives 0.
    val minutesPast = (effectiveNowMillis - model.create_at) / 60000
    val contentColor = if (model.is_cancel) AppColors.cancelled() else AppColors.normal()
    // Compact cards shrink to their content, while full cards stretch to the available height.
    val heightModifier = if (compact) Modifier.wrapContentHeight() else Modifier.fillMaxHeight()
    Column(modifier = modifier
        .width(288.dp)
        .then(heightModifier)
        .background(Color.White, ShapeDefaults.card())) {
        if (compact) {
            // A compact placeholder segment shows only TiledContinuationHeader in place of the
            // header.
            if (part != null && part.continuation) {
                TiledContinuationHeader(model)
            } else {
                // The trailing lambda receives an item id and forwards the toggle to the view
                // model along with the layout stability.
                TiledOrderHeader(
                    model,
                    inProgress,
                    minutesPast,
                    effectiveDisplayTimeoutSeconds,
                    effectiveOrderTimeoutSeconds,
                    effectivePlatformIcons
                ) { status ->
                    handleStatusClick(stability, viewModel, model, status)
                }
            }
        }
        // The full header is drawn only on non-compact cards whose part is absent or is not a
        // placeholder.
        if (!compact && (part == null || !part.continuation)) {
            val headerTone = headerTone(inProgress, minutesPast, effectiveDisplayTimeoutSeconds, effectiveOrderTimeoutSeconds, model.is_cancel)
            val headerColor = when (headerTone) {
                KdsHeaderTone.NORMAL -> AppColors.normalTone()
                KdsHeaderTone.WARNING -> AppColors.warningTone()
                KdsHeaderTone.OVERDUE -> AppColors.overdueTone()
                KdsHeaderTone.COMPLETED -> AppColors.completedTone()
                KdsHeaderTone.CANCELLED -> Color(0xFF979797)
            }
            Column(modifier = Modifier
                .wrapContentHeight()
                .heightIn(min = 70.dp)
                .background(
                    headerColor,
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // This call uses the same arguments as the headerTone call above, so isNormal
                // always agrees with the chosen header colour. Normal-tone headers get dark text
                // and every other tone gets white text.
                val isNormal = headerTone(inProgress, minutesPast, effectiveDisplayTimeoutSeconds, effectiveOrderTimeoutSeconds, model.is_cancel) == KdsHeaderTone.NORMAL
                val textColor = if (isNormal) AppColors.normal() else Color.White
                Row(
                    modifier = Modifier
                        .height(20.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The platform name is lowercased before lookup, so the map keys must be
                    // lowercase to match.
                    val iconResId = effectivePlatformIcons[model.third_party_platform.lowercase()]
                    // A non-empty bar tab name takes priority over the order type for both the
                    // icon and the label.
                    val defaultOrderTypeIcon = if (model.bar_tab_name.isNullOrEmpty()) getOrderTypeIcon(model.order_type) else R.drawable.ic_order_type_bar_tab_white
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painterResource(iconResId ?: defaultOrderTypeIcon),
                            null,
                            modifier = Modifier.size(20.dp),
                            colorFilter = if (iconResId == null) ColorFilter.tint(textColor) else null
                        )
                        // For example, table "12" on a dine-in order produces the dine-in label
                        // followed by "(12)".
                        val tableSuffix = if (model.table_num.isNotEmpty()) "(${model.table_num})" else ""
                        val orderTypeLabel = if (model.bar_tab_name.isNullOrEmpty()) {
                            // Any unrecognised order_type, including an empty one, gets the self
                            // pick-up label.
                            when (model.order_type) {
                                "dine_in" -> R.string.filter_dine_in
                                "delivery" -> R.string.filter_delivery
                                "takeaway" -> R.string.filter_takeaway
                                else -> R.string.filter_self_pick_up
                            }
                        } else R.string.bar_tab
                        val typeLabel = stringResource(id = orderTypeLabel) + tableSuffix
                        Text(text = typeLabel, modifier = Modifier
                            .padding(start = 8.dp)
                            .weight(1f), style = AppTypography.headerLabel().copy(color = textColor),
                            overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    // Employee names that are null or whitespace-only are trimmed to empty and
                    // hidden.
                    val employeeName = model.employee_name.orEmpty().trim()
                    if (employeeName.isNotEmpty()) {
                        Text(text = employeeName,
                            modifier = Modifier
                            .padding(start = 12.dp)
                            .widthIn(max = 100.dp),
                            style = AppTypography.headerLabel().copy(color = textColor),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            textAlign = TextAlign.End)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Reading the local ties this row to its value.
                    LocalOrderIndex.current
                    // The bar tab name wins over the pick-up code. Otherwise the code gets a "#"
                    // prefix, so "A7" becomes "#A7". With neither present the text starts empty,
                    // and a non-empty customer name is passed through truncate with 10 and added
                    // in parentheses.
                    val pickUpCode = if (!model.bar_tab_name.isNullOrEmpty()) model.bar_tab_name else if (model.pick_up_code.isNotEmpty()) "#${model.pick_up_code}" else ""
                    val customerNameSuffix = if (model.customer_name.isNotEmpty()) "(${truncate(model.customer_name, 10)})" else ""
                    Text(
                        text = pickUpCode + customerNameSuffix,
                        style = AppTypography.subLabel().copy(color = textColor),
                        modifier = Modifier.weight(1f),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically) {
                        // In-progress orders show the black clock on normal-tone headers and the
                        // other clock on coloured headers. Finished orders show either the
                        // cancelled or the completed icon.
                        Image(painterResource(
                            if (inProgress) (if (isNormal) R.drawable.ic_order_time_black else R.drawable.ic_order_time) else (if (model.is_cancel) R.drawable.ic_order_canceled else R.drawable.ic_order_completed)
                        ), null, modifier = Modifier.size(20.dp))
                        // In-progress orders show whole minutes followed by the "min" string, for
                        // example "2" plus that suffix. Finished orders show the cancelled or
                        // completed text.
                        Text(
                            text = if (inProgress) "$minutesPast" + stringResource(id = R.string.min) else stringResource(id = if (model.is_cancel) R.string.canceled else R.string.completed),
                            modifier = Modifier.padding(start = 4.dp),
                            style = AppTypography.timeLabel().copy(color = textColor)
                        )
                    }
                }
            }

        }
        // Non-compact cards always show the extra products, even on placeholder parts. Compact
        // cards skip them only when their part is a placeholder.
        if (!compact || part == null || !part.continuation) {
            StatusView(inProgress, model, effectiveFilterTitles, stability)
        }
        var remarkText = model.remark
        // Self pick-up and delivery orders get a cutlery line prepended. This makes remarkText
        // non-empty for those types, so their remark box appears even when the remark itself is
        // empty.
        if (model.order_type == "self_pick_up" || model.order_type == "delivery") {
            val cutlery = if (model.is_need_cutlery) {
                stringResource(id = com.fensaren.project_common.R.string.print_need_cutlery)
            } else {
                stringResource(id = com.fensaren.project_common.R.string.print_not_need_cutlery)
            }
            remarkText = cutlery + " \n" + model.remark
        }
        // Placeholder segments never show the remark box, whatever its text.
        if (remarkText.isNotEmpty() && (part == null || !part.continuation)) {
            Box(modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .fillMaxWidth()
                .background(AppColors.remark(), ShapeDefaults.remark())
                .padding(horizontal = 12.dp, vertical = 6.dp)) {
                // Text is capped at two lines, so a cutlery line plus a long remark is ellipsized.
                Text(text = remarkText, style = AppTypography.remark().copy(color = contentColor), maxLines = 2,
                    overflow = TextOverflow.Ellipsis)
            }
        }

        // Products are composed for every part, including placeholders. The compact flag and part
        // are passed through so the list itself decides what to draw.
        OrderCardView(
            model,
            inProgress,
            effectiveAutoAcceptMode,
            effectiveSoundOn,
            stability,
            compact,
            part,
            printSettings
        )

        // The button area appears only on non-compact cards with no part or with a collapsed part.
        // That way a split order shows one button, not one per segment.
        val showActionButton = !compact && (part == null || part.isLastPart)
        if (showActionButton) {
            Spacer(modifier = Modifier.height(5.dp))
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White), contentAlignment = Alignment.Center) {
                // Cancelled orders keep the 56 dp white strip but get no button.
                if (!model.is_cancel) {
                    Box(modifier = Modifier
                        .width(256.dp)
                        .height(40.dp)
                        .padding(horizontal = 12.dp)
                        .background(if (inProgress) Color(0xFF1E55D7) else Color.White, ShapeDefaults.remark())
                        .border(if (inProgress) 0.dp else 1.dp, Color(0xFF1E55D7), ShapeDefaults.remark())
                        .clickableNoIndicationPreventQuick {
                            // The button completes in-progress orders and recalls finished ones.
                            // The stability is passed along so the view model can use it when the
                            // tiled layout changes.
                            handleCardClick(inProgress, stability, viewModel, model)
                        }, contentAlignment = Alignment.Center) {
                        // The label follows the same inProgress choice as the click action, so the
                        // text always names the action that will run.
                        val res = if (inProgress) {
                            R.string.completed
                        } else {
                            R.string.recall_ticket
                        }
                        Text(
                            text = stringResource(id = res),
                            style = AppTypography.timeLabel().copy(color = if (inProgress) Color.White else Color(0xFF1E55D7))
                        )
                    }
                }
            }
        }
    }
}

/*
 * Builds the pieces of an order card list in Compose: item key and content type functions, tap
 * handlers, a collapse toggle label, a split lane and a "new" badge. A card or status tap is
 * routed to either markOrderCompleted or changeOrderStatus. changeOrderStatus marks the order
 * pending only when hasPendingDishes accepts its pending dish count, and otherwise shows a toast.
 * SplitOrderLane hands the orders to MeasuredOrderFlow and draws each part it yields with
 * OrderViewItem.
 */

/**
 * Every card returns this one contentType, so a lazy list may reuse any card's composition for any
 * other card.
 */
const val orderCardType = "order-card"

/**
 * 列表项 key：返回指定位置订单的 id。
 */
fun getOrderIdAt(list: List<OrderModel>, index: Int): Any = list[index].id

/**
 * 列表项 contentType：所有订单卡片共用同一类型。
 */
fun getCardType(index: Int): Any = orderCardType

/**
 * An expanded card tap completes the order, and a collapsed tap tries to move it to pending. If
 * viewModel is null when expanded is true, !! throws NullPointerException.
 */
fun handleCardClick(
    expanded: Boolean,
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    order: OrderModel
) {
    when (expanded) {
        true -> viewModel!!.markOrderCompleted(order.id)
        else -> changeOrderStatus(order, stability, viewModel)
    }
}

fun handleStatusClick(
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?,
    order: OrderModel,
    status: String
) {
    // Only the exact string "completed" completes the order; any other status, unknown ones
    // included, goes through changeOrderStatus.
    when (status) {
        "completed" -> viewModel!!.markOrderCompleted(order.id)
        else -> changeOrderStatus(order, stability, viewModel)
    }
}

@Composable
fun CollapsedBtnView(expanded: Boolean, onClick: () -> Unit) {
    // Full width makes the whole row the tap target, and the label resource is picked by expanded.
    Text(
        text = stringResource(
            if (expanded) R.string.expand_all_items else R.string.collapse
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clickableNoIndication { onClick() },
        textAlign = TextAlign.Center,
        style = AppTypography.label().copy(color = AppColors.accent())
    )
}

fun changeOrderStatus(
    order: OrderModel,
    stability: TiledLayoutStability?,
    viewModel: OrderViewModel?
) {
    // Recall brings completed dishes back; with none to bring back, nothing changes on the view
    // model and the user only sees the toast.
    if (hasPendingDishes(order.completed_dishes.size)) {
        viewModel!!.markOrderPending(order.id)
    } else {
        Toaster.showMessage(StringProvider.getString(R.string.change_order_status_tip))
    }
}

/**
 * 拆分订单泳道：按分块逐个绘制订单卡片。
 */
@Composable
fun SplitOrderLane(
    modifier: Modifier,
    pending: Boolean,
    orders: List<OrderModel>,
    nowMillis: Long,
    stability: TiledLayoutStability?,
    onOrdersChanged: (() -> Unit)? = null
) {
    // Each part gets a fresh Modifier, so the caller's modifier applies only to the flow
    // container. part.order picks the order for that part, and part itself is passed on as the
    // last argument.
    MeasuredOrderFlow(
        modifier.fillMaxWidth(),
        orders,
        viewModel<OrderViewModel>().soundEnabled.value,
        onOrdersChanged = onOrdersChanged
    ) { part ->
        OrderViewItem(Modifier, pending, part.order, nowMillis, stability = stability, compact = true, part = part)
    }
}

@Composable
fun DishTagNew() {
    // A 32×20 dp pill in the accent color with a centred white caption.
    Box(
        modifier = Modifier
            .width(32.dp)
            .height(20.dp)
            .background(AppColors.accent(), AppShapes.pill()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.order_new),
            style = AppTypography.caption().copy(color = Color.White)
        )
    }
}

/*
 * Renders kitchen order UI pieces in Compose: a two-lane split of orders by type, a header action
 * icon, and a colored status banner. SplitOrderView partitions the orders, builds one debounced
 * click handler and hands the same handler and layout settings to both lanes. HeaderOrderAction
 * and StatusItem are stateless and pick their icon, colors and text purely from their arguments.
 */
@Composable
fun SplitOrderView(
    pending: Boolean,
    orders: List<OrderModel>,
    typeFilter: Set<String>,
    nowMillis: Long,
    stability: TiledLayoutStability,
    onAction: (() -> Unit)? = null
) {
    // Every order lands in exactly one lane: those whose order_type is in typeFilter go here and
    // all others to the second lane, so an empty filter sends every order to the second lane.
    val semantic = orders.filter { it.order_type in typeFilter }
    val other = orders.filter { it.order_type !in typeFilter }
    // Holds the elapsedRealtime of the last accepted click and survives recomposition; both lanes
    // receive the same action, so one lock covers clicks from either lane.
    val clickLock = remember { mutableLongStateOf(0L) }
    // The remembered lambda below reads onAction through this state, so it always invokes the
    // newest callback without being rebuilt on every recomposition.
    val latestOnAction = rememberUpdatedState(onAction)
    // When no callback is given the lanes receive null rather than a wrapper that does nothing.
    val action: (() -> Unit)? = if (onAction == null) {
        null
    } else {
        // Keyed on the state holder, which stays the same object across recompositions, so the
        // lambda and its lock reads are created once.
        remember(latestOnAction) {
            {
                // Ignore clicks within 300 ms of the previous accepted one.
                val now = SystemClock.elapsedRealtime()
                // For example, clicks at 1000, 1200 and 1300 ms run the callback at 1000 and at
                // 1300, because 1200 − 1000 = 200 is below 300. Only accepted clicks move the lock
                // forward.
                if (now - clickLock.longValue >= 300L) {
                    clickLock.longValue = now
                    latestOnAction.value?.invoke()
                }
            }
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both lanes get weight 1f, so they split the column height equally whatever their order
        // counts, with the divider between them.
        SplitOrderLane(Modifier.weight(1f), pending, semantic, nowMillis, stability, action)
        Divider(
            modifier = Modifier.padding(vertical = 6.dp),
            thickness = 3.dp,
            color = AppColors.dividerColor()
        )
        SplitOrderLane(Modifier.weight(1f), pending, other, nowMillis, stability, action)
    }
}

@Composable
fun HeaderOrderAction(action: KdsHeaderAction, tint: Color, onAction: () -> Unit) {
    // NONE draws nothing, so no space is reserved for the icon.
    if (action == KdsHeaderAction.NONE) return
    // RECALL gets the recall icon and every other non-NONE value shares the generic order-action
    // icon.
    Icon(
        painterResource(if (action == KdsHeaderAction.RECALL) R.drawable.ic_header_recall else R.drawable.ic_header_order_action),
        null,
        Modifier.size(20.dp).clickableNoIndication(onClick = onAction),
        tint = tint
    )
}

@Composable
fun StatusItem(status: Int, model: OrderModel) {
    // Statuses 0 and 1 each get their own colors and icon, 2, 4 and 5 share the delivery set, and
    // any other value falls to the "other" set. The background, icon, text and text color all
    // follow this same mapping.
    val bg = when (status) {
        0 -> AppColors.urgeBackground()
        1 -> AppColors.addedBackground()
        2, 4, 5 -> AppColors.deliveryBackground()
        else -> AppColors.otherBackground()
    }
    Row(
        Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(bg),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        val icon = when (status) {
            0 -> R.drawable.ic_order_status_urge
            1 -> R.drawable.ic_order_status_add_pro
            2, 4, 5 -> R.drawable.ic_order_status_delivery
            else -> R.drawable.ic_order_status_other
        }
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        // The am and pm labels are resolved up front and passed to OrderTimeFormatter for the
        // time-bearing statuses.
        val am = stringResource(R.string.am)
        val pm = stringResource(R.string.pm)
        // Only 2, 4 and 5 insert a time, each read from a different model field. The remaining
        // cases fill their format argument with an empty string.
        val text = when (status) {
            0 -> stringResource(R.string.order_urge, "")
            1 -> stringResource(R.string.new_products_added, "")
            2 -> stringResource(R.string.order_delivery, OrderTimeFormatter.format(model.delivered_at, am, pm))
            4 -> stringResource(R.string.order_pick_up, OrderTimeFormatter.format(model.self_pick_up_at, am, pm))
            5 -> stringResource(R.string.order_delivery_eta, OrderTimeFormatter.format(model.estimated_driver_arrival_at, am, pm))
            else -> stringResource(R.string.products_cancelled, "")
        }
        val color = when (status) {
            0 -> AppColors.urgeText()
            1 -> AppColors.addedText()
            2, 4, 5 -> AppColors.deliveryText()
            else -> AppColors.otherText()
        }
        Text(text, Modifier.padding(start = 8.dp), style = AppTypography.statusTextStyle().copy(color = color))
    }
}

/*
 * Renders status badges for an order and lays order cards out in fixed-width columns that fill the
 * available height and scroll horizontally. MeasuredOrderFlow first turns orders into card items,
 * then fits each item to the height by measuring trial parts through throwaway subcompositions. It
 * flows the resulting slices into columns and places them. Measured slices are cached in one map
 * that both the column flow and the final placement read, so each slice is composed and measured
 * once.
 */

@Composable
@Suppress("UNUSED_PARAMETER")
fun StatusView(
    showAdd: Boolean,
    model: OrderModel,
    undoAddDishIds: List<String> = emptyList(),
    handler: TiledLayoutStability? = null
) {
    val columnCount = LocalOrderIndex.current
    // 主动催单
    if (model.is_urge && showAdd) StatusItem(0, model)
    // 第一个状态行: delivered/eta 二选一
    if (model.order_type == "delivery" && model.delivered_at != 0L) StatusItem(2, model)
    else if (model.order_type == "delivery" && model.estimated_driver_arrival_at != 0L) StatusItem(5, model)
    // 第二个状态行: self_pick_up
    if (model.order_type == "self_pick_up") StatusItem(4, model)
    // True when any pending dish is flagged as added; the badge also needs showAdd.
    val hasAdd = model.pending_dishes.any { it.is_add_dishes }
    if (showAdd && hasAdd) StatusItem(1, model)
    // 订单在撤销列表中
    if (showAdd && undoAddDishIds.contains(model.id)) StatusItem(3, model)
}

@Composable
fun MeasuredOrderFlow(
    modifier: Modifier,
    orders: List<OrderModel>,
    showAdd: Boolean,
    columnWidth: Dp = 288.dp,
    gap: Dp = 16.dp,
    onOrdersChanged: (() -> Unit)? = null,
    content: @Composable (TiledOrderPart) -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // Sizes are converted to whole pixels once; for example, 288.dp at density 2 becomes 576
        // px.
        val maxWidthPx = with(density) { maxWidth.roundToPx() }
        val columnWidthPx = with(density) { columnWidth.roundToPx() }
        val gapPx = with(density) { gap.roundToPx() }
        val items = buildTiledBlocks(orders, showAdd)
        val scrollState = rememberScrollState()
        if (onOrdersChanged != null) {
            // 订单数量变化时回到起点并通知调用方
            LaunchedEffect(scrollState, orders.size) {
                scrollState.scrollTo(0)
                onOrdersChanged()
            }
        }

        SubcomposeLayout(
            modifier = Modifier.fillMaxHeight().horizontalScroll(scrollState).clipToBounds()
        ) { constraints ->
            if (constraints.maxHeight <= 0) {
                return@SubcomposeLayout layout(maxWidthPx, 0) {}
            }
            // The counter is shared by every item, so each probe gets its own slot id. subcompose
            // accepts a given slot id only once per measure pass.
            var probeIndex = 0
            // 按可用高度拆分卡片，用临时测量判断内容是否溢出
            val fittedItems = items.map { item ->
                splitSourceToHeight(
                    item,
                    constraints.maxHeight,
                    { row -> blockText(row, showAdd) },
                    { part ->
                        subcompose("overflow-probe-" + probeIndex++) { content(part) }
                            .single()
                            .measure(Constraints(minWidth = columnWidthPx, maxWidth = columnWidthPx))
                            .height
                    }
                )
            }
            // Keyed by slice and kept in insertion order. Height lookups during flowing and the
            // later placement both go through measureSlice, so no slice is subcomposed twice.
            val placeables = LinkedHashMap<TiledContentSlice, Placeable>()
            val rowCounts = fittedItems.map { it.blocks.size }

            // 每个切片只测量一次
            fun measureSlice(slice: TiledContentSlice): Placeable = placeables.getOrPut(slice) {
                val part = toOrderSegment(slice, fittedItems)
                subcompose(slice) { content(part) }
                    .single()
                    .measure(Constraints(minWidth = columnWidthPx, maxWidth = columnWidthPx))
            }

            // A column may break only after a row that is not marked keepWithNext.
            val columns = packColumns(
                rowCounts,
                constraints.maxHeight,
                gapPx,
                { orderIndex, rowIndex -> !fittedItems[orderIndex].blocks[rowIndex].keepWithNext },
                { slice ->
                    resolveBlockHeight(
                        measureSlice(slice).height,
                        constraints.maxHeight,
                        fittedItems[slice.orderIndex].blocks,
                        slice.contentRange
                    )
                }
            )
            val placedColumns = columns.map { column -> column.map { slice -> slice to measureSlice(slice) } }

            layout(
                maxOf(maxWidthPx, placedColumns.size * columnWidthPx + (placedColumns.size - 1).coerceAtLeast(0) * gapPx),
                constraints.maxHeight
            ) {
                placedColumns.forEachIndexed { columnIndex, column ->
                    var y = 0
                    for ((_, placeable) in column) {
                        // 过高的切片按比例缩小到可用高度
                        val height = placeable.height.coerceAtMost(constraints.maxHeight)
                        // For example, a 1200 px slice in 1000 px gets scale 0.833. The zero check
                        // avoids dividing by zero.
                        val scale = if (placeable.height == 0) 1f else height.toFloat() / placeable.height
                        placeable.placeRelativeWithLayer((columnWidthPx + gapPx) * columnIndex, y) {
                            scaleX = scale
                            scaleY = scale
                            // Scaling from the top-left corner keeps a shrunk slice anchored at
                            // its (x, y) position.
                            transformOrigin = TransformOrigin(0f, 0f)
                        }
                        // The next slice starts after the scaled height rather than the measured
                        // height.
                        y += height + gapPx
                    }
                }
            }
        }
    }
}

/*
 * Builds two Compose pieces for an order display. One is a header for an order that continues from
 * an earlier tile: the table label and a continuation tag share one row, with a divider below. The
 * other is an overlay bar that counts the entries past the last visible item of a lazy list. The
 * bar reads the list's layout info, so it updates as the list scrolls.
 */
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

/*
 * Builds the option section of an order card from a specification name, modifier and add-on
 * groups, and pizza portions. Modifier and add-on groups are first converted into option items,
 * and any group that yields no items is dropped, so input with no content draws nothing, not even
 * the top spacer. With group titles on, each group gets its own heading and its own
 * OrderCardViewOptions call. With titles off, the specification, modifiers and add-ons are merged
 * into a single call. Pizza portions are drawn after either layout, each with an optional icon
 * header followed by its toppings.
 */
// Draws the option groups of an order card: specification, modifiers, add-ons and pizza toppings.
@Composable
fun OrderCardViewOptionItem(
    specName: String = "",
    foregroundColor: Color,
    groupExtraOptionList: List<GroupExtraOptionModel>,
    groupExtraNeedingList: List<GroupExtraOptionModel>,
    groupPortionList: List<GroupPortionModel>? = null,
    showPanel: Boolean,
    showOption: Boolean,
    marginTop: Dp,
    itemSales: Int = 0,
    showGroupTitle: Boolean = false,
    lineHeight: Dp = 256.dp,
    showSpecTitle: Boolean = true,
    displaySettings: TicketStyleSettings = TicketStyleSettings(),
) {
    // The specification shows only when a name is given and it is not "Default" in any letter
    // case. For example, "default" or "DEFAULT" hides it, while "Large" shows.
    val isShowSpecification = specName.isNotEmpty() && !specName.equals("Default", ignoreCase = true)
    // Each group becomes a title-to-items pair, and items whose conversion returns null are
    // skipped.
    val groupModifiers = groupExtraOptionList.mapNotNull { group ->
        val items = group.list.mapNotNull { it.toOptionItem(KdsOptionType.MODIFIER) }
        // A group left with no items is removed entirely, so no heading is drawn for a group that
        // has no options under it.
        if (items.isEmpty()) null else group.name to items
    }
    // The same filtering as for modifiers applies here, but items are typed as add-ons.
    val groupAddOns = groupExtraNeedingList.mapNotNull { group ->
        val items = group.list.mapNotNull { it.toOptionItem(KdsOptionType.ADD_ON) }
        if (items.isEmpty()) null else group.name to items
    }
    // Every options call receives showDetail, which is true when either panel display or option
    // display is requested.
    val showDetail = showPanel || showOption
    // hasContent guards the whole section, so the top margin appears only when something follows
    // it. A non-empty portion list counts as content even if its portions hold no toppings.
    val hasContent = isShowSpecification ||
            groupModifiers.isNotEmpty() ||
            groupAddOns.isNotEmpty() ||
            !(groupPortionList.isNullOrEmpty())

    if (hasContent) {
        Spacer(modifier = Modifier.height(marginTop))

        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (showGroupTitle) {
                if (isShowSpecification) {
                    // showSpecTitle controls only the heading; the specification item itself is
                    // still drawn.
                    if (showSpecTitle) {
                        OrderCardViewOptionTitle(
                            stringResource(R.string.option_title_specification),
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        listOf(
                            KdsOptionText(
                                name = specName,
                                type = KdsOptionType.SPECIFICATION,
                            )
                        ),
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }

                // A group with an empty name still draws its options, just without a heading.
                groupModifiers.forEach { (title, options) ->
                    if (title.isNotEmpty()) {
                        OrderCardViewOptionTitle(
                            title,
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        options,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }

                groupAddOns.forEach { (title, options) ->
                    if (title.isNotEmpty()) {
                        OrderCardViewOptionTitle(
                            title,
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        options,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }
            } else {
                // Order is kept as the specification first, then all modifiers, then all add-ons,
                // in group order. For example, spec "Large", modifiers [A] and add-ons [B, C] give
                // one list: [Large, A, B, C].
                val compactOptions = buildList {
                    if (isShowSpecification) {
                        add(
                            KdsOptionText(
                                name = specName,
                                type = KdsOptionType.SPECIFICATION,
                            )
                        )
                    }
                    groupModifiers.forEach { (_, options) -> addAll(options) }
                    groupAddOns.forEach { (_, options) -> addAll(options) }
                }
                // This list is empty when only portions exist, and in that case the call is
                // skipped.
                if (compactOptions.isNotEmpty()) {
                    OrderCardViewOptions(
                        compactOptions,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }
            }

            // Portions are drawn in both the titled and the compact layout, always below the other
            // options.
            if (!groupPortionList.isNullOrEmpty()) {
                // The header row with icon and name is drawn only when the icon is non-null. A
                // portion without an icon shows no name, and its toppings are not indented.
                groupPortionList.forEach { groupPortion ->
                    if (groupPortion.icon != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            PizzaPortionIcon(groupPortion.icon, foregroundColor)
                            Text(
                                text = groupPortion.name,
                                style = optionTextStyle.copy(
                                    color = foregroundColor,
                                    fontSize = displaySettings.optionFontSize.sp
                                )
                            )
                        }
                    }
                    // The 22 dp start padding indents toppings under the icon header only when
                    // that header exists.
                    Column(
                        modifier = Modifier.padding(start = if (groupPortion.icon != null) 22.dp else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // With titles on, toppings are grouped by group_name, and groupBy keeps
                        // both the first-seen order of names and the topping order within each
                        // group. With titles off, all toppings stay in one unnamed group, so no
                        // heading is drawn.
                        val toppingGroups = if (showGroupTitle) {
                            groupPortion.toppingTagInfoList
                                .groupBy { it.group_name }
                                .map { group -> group.key to group.value }
                        } else {
                            listOf("" to groupPortion.toppingTagInfoList)
                        }
                        // Names that are empty or whitespace-only get no heading, but their
                        // toppings still draw.
                        toppingGroups.forEach { (groupName, toppings) ->
                            if (showGroupTitle && groupName.isNotBlank()) {
                                OrderCardViewOptionTitle(
                                    groupName,
                                    showPanel
                                )
                            }
                            // Each topping's value becomes the displayed name of a pizza-topping
                            // item.
                            OrderCardViewOptions(
                                toppings.map {
                                    KdsOptionText(
                                        name = it.value,
                                        type = KdsOptionType.PIZZA_TOPPING,
                                    )
                                },
                                itemSales,
                                showPanel,
                                showDetail,
                                foregroundColor,
                                lineHeight,
                                displaySettings,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sets the flag to showFlag.
 */
fun setFlagState(stateFlag: MutableState<Boolean>, showFlag: Boolean) {
    stateFlag.value = showFlag
}
