/*
 * Renders the modifier options of an order card and builds the card's table label. For each
 * option, OrderCardViewOptions may look up a per-name style in the display settings and turn it
 * into a colour pair. It then picks the text colour and font and lays the option out as a stacked
 * row or as a wrapping chip, depending on mode. Monochrome mode skips all per-option styling and
 * highlighting, so every option uses the caller's text colour. orderTableLabel picks the first
 * non-blank identifier of an order.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.setting.DisplaySettings
import com.soldania.kds.setting.colorOptionOf
import com.soldania.kds.setting.findOptionStyle
import com.soldania.kds.setting.parseColor
import com.soldania.kds.setting.shouldShowOptionBackground
import flowlayout.FlowRow
import theme.monochromeHighlight
import theme.optionHighlight
import theme.optionShape
import theme.optionTextStyle

/**
 * Readers get the value of getDefaultOrderIndex() when no provider sits above them.
 * compositionLocalOf tracks reads, so changing the provided index recomposes only the composables
 * that read it.
 */
val LocalOrderIndex: ProvidableCompositionLocal<Int> = compositionLocalOf { getDefaultOrderIndex() }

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
    options: List<KdsOptionItem>,
    mode: Int,
    strike: Boolean,
    monochrome: Boolean,
    textColor: Color,
    maxWidth: Dp,
    ticketStyleSettings: DisplaySettings,
) {
    // Mode 0 lists the options one per line; any other mode wraps them as chips.
    if (mode == 0) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (option in options) {
                // The style lookup is skipped in monochrome mode or when hasCustomStyle is false,
                // so bold, italic and colour keys never apply there.
                val style = if (!monochrome && hasCustomStyle(option)) {
                    findOptionStyle(option.name, ticketStyleSettings.optionStyles)
                } else {
                    null
                }
                val colors = if (style != null) colorOptionOf(style.colorKey) else null
                // A background is used only when the style sets fillBackground and its colorKey
                // resolved to a colour pair. A key that resolves to nothing leaves both the colour
                // and the background unset.
                val backgroundColors = if (style != null && colors != null && style.fillBackground) colors else null
                // The style's colour wins, then the settings highlight colour for highlighted
                // options, then textColor. A highlighted option with a resolved style still takes
                // the style's colour.
                val optionColor = if (!monochrome) {
                    when {
                        colors != null -> colors.textColor
                        isHighlightedOption(option) -> parseColor(ticketStyleSettings.highlightColor)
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
                        text = "\u221f " + listOf(option.prefix, option.name)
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
                val style = if (!monochrome && hasCustomStyle(option)) {
                    findOptionStyle(option.name, ticketStyleSettings.optionStyles)
                } else {
                    null
                }
                val colors = if (style != null) colorOptionOf(style.colorKey) else null
                val backgroundColors = if (style != null && colors != null && style.fillBackground) colors else null
                // Unlike the list branch, whether a chip is filled at all is decided by
                // shouldShowOptionBackground from mode, monochrome and style.
                val showBackground = shouldShowOptionBackground(mode, monochrome, style)
                val optionColor = if (!monochrome) {
                    when {
                        colors != null -> colors.textColor
                        isHighlightedOption(option) -> parseColor(ticketStyleSettings.highlightColor)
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
                        text = listOf(option.prefix, option.name)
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
