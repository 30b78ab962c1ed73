/*
 * Renders the child items of a combo as a vertical list inside an order card, one block per item
 * with an arrow icon, a styled quantity-and-name line, an optional completion icon and an indented
 * details area. Each item's status string is reduced to a code that decides muted colours,
 * strike-through, the completion icon and whether the block reacts to taps. The title text is
 * split into a title part and a detail part, each with its own size and colour, and taps go
 * through reportComboProductState to the caller's onProductClick. LocalOrderIndex is a composition
 * local that ancestors can provide, falling back to getDefaultOrderIndex().
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldania.kds.R
import com.soldania.kds.data.order.model.DishComboProduct
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.ext.getSelectToppingGroupByPortion
import com.soldania.kds.setting.DisplaySettings
import com.fensaren.project_common.ext.clickableNoIndication
import theme.AppColors

// 当前订单索引
val LocalOrderIndex = compositionLocalOf { getDefaultOrderIndex() }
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
    ticketStyleSettings: DisplaySettings,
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
            val formatTitle = parseQuantityAndName(
                quantityStr = product.quantity,
                formattedTitle = formatComboTitle(product, showTitleQuantity)
            )
            // 格式化文本
            val annotatedText = buildAnnotatedString {
                // The outer span styles the title. When the title is empty, it falls back to
                // nameTextColor and the capped base font so the whole line matches the detail
                // text; otherwise the title uses nameTextColorActive and the larger fontSize()
                // setting.
                withStyle(
                    style = SpanStyle(
                        color = if (formatTitle.title.isEmpty()) nameTextColor else nameTextColorActive,
                        fontSize = if (formatTitle.title.isEmpty()) cappedFontSize(
                            ticketStyleSettings.baseFontSize(),
                        ).sp else ticketStyleSettings.fontSize().sp,
                        fontWeight = FontWeight.W600,
                        textDecoration = if (hideComboProductStatus) TextDecoration.LineThrough else null
                    )
                ) {
                    // The title and its trailing space are appended only when a title exists, so
                    // an empty title leaves no leading space before the detail.
                    if (formatTitle.title.isNotEmpty()) {
                        append(formatTitle.title)
                        append(" ")                  // ← 空格分隔
                    }
                    // 其余文字，基础字号
                    withStyle(
                        style = SpanStyle(
                            color = nameTextColor,
                            fontSize = cappedFontSize(ticketStyleSettings.baseFontSize()).sp,
                            fontWeight = FontWeight.W600,
                            textDecoration = if (hideComboProductStatus) TextDecoration.LineThrough else null
                        )
                    ) {
                        // The detail sits inside the title span but overrides its colour and size.
                        // It repeats the strike-through so a dimmed item is crossed out across the
                        // whole line.
                        append(formatTitle.detail)
                    }
                }
            }

            // 根据条件选择包裹方式
            val wrappedContent = if (
                onProductClick != null &&
                comboProductId(product).isNotBlank() &&
                !hideComboProductStatus &&
                statusCode != 2
            ) {
                // The click modifier is attached only when a callback exists, the item has a
                // non-blank combo product id, and the item is neither dimmed nor cancelled. The
                // status code is passed along so the receiver can tell completed items from
                // pending ones.
                Modifier.clickableNoIndication {
                    reportComboProductState(
                        onProductClick = onProductClick,
                        product = product,
                        statusCode = statusCode
                    )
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
                    val selectToppingGroupByPortion = product.getSelectToppingGroupByPortion()

                    // dimmed and completed are passed separately so the details follow the same
                    // strike-through and muting as the title line. maxWidth is fixed at 234dp, and
                    // pizza-building items are flagged through notPizzaBuilding.
                    renderComboProductDetails(
                        spec = renderSpec,
                        color = specTextColorActive,
                        dimmed = hideComboProductStatus,
                        completed = isCompleted,
                        groupExtraOptionList = renderGroupExtraOptionList,
                        groupExtraNeedingList = renderGroupExtraNeedingList,
                        selectToppingGroupByPortion = selectToppingGroupByPortion,
                        startPadding = 0.dp,
                        comboIndex = comboIndex,
                        showTitleQuantity = showTitleQuantity,
                        maxWidth = 234.dp,
                        notPizzaBuilding = !product.is_pizza_building(),
                        ticketStyleSettings = ticketStyleSettings
                    )
                }
            }
        }
    }
}
