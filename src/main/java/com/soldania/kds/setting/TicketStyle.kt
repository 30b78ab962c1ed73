/*
 * Loads, saves and cleans ticket style settings, and picks a modifier highlight for an option
 * name. parseSettings and toJson both pass through normalizeSettings. Sizes, colors and palettes
 * therefore stay within the allowed sets, and empty styles and keywords are dropped.
 * findHighlightStyle scores keyword matches across the styles, and shouldHighlight combines its
 * result with the disabled flag.
 */
package com.soldania.kds.setting

import com.blankj.utilcode.util.GsonUtils
import java.util.Locale

val fontSizes = setOf(12, 14, 16, 18, 20)
val optionFontSizes = setOf(10, 12, 14, 16, 18)
val colorNames = setOf("black", "blue", "green", "red", "orange", "purple", "gray")
/**
 * This is colorNames without "black", so a "black" or unknown palette normalizes to "red".
 */
private val highlightColorNames = setOf("red", "orange", "green", "blue", "purple", "gray")

/**
 * 从 JSON 还原并规范化配置，解析失败时返回默认配置。
 */
fun parseSettings(json: String): TicketStyleSettings {
    // Malformed JSON and a null Gson result both yield default settings instead of throwing.
    return runCatching {
        GsonUtils.fromJson(json, TicketStyleSettings::class.java)
            ?.let(::normalizeSettings)
    }.getOrNull() ?: TicketStyleSettings()
}

/**
 * 规范化配置后序列化为 JSON。
 */
fun toJson(settings: TicketStyleSettings): String =
    GsonUtils.toJson(normalizeSettings(settings))

/**
 * 找到最匹配的 Modifier 背景配置：精确匹配优先，其次关键字更长者；同等时取先出现的。
 */
fun findHighlightStyle(optionName: String, styles: List<ModifierHighlightStyle>): ModifierHighlightStyle? {
    val normalized = optionName.trim().lowercase(Locale.ROOT)
    return styles
        .flatMap { style ->
            style.keywords.mapNotNull { keyword ->
                val value = keyword.value.trim().lowercase(Locale.ROOT)
                // Blank keywords are skipped, since contains with an empty string would match
                // every option.
                if (value.isEmpty()) return@mapNotNull null
                val matched = when (keyword.matchType) {
                    ModifierMatchType.EXACT -> normalized == value
                    ModifierMatchType.CONTAINS -> normalized.contains(value)
                }
                if (matched) {
                    // The score is (exact flag, keyword length). For "extra spicy", CONTAINS
                    // "spicy" scores (0,5) and EXACT "extra spicy" scores (1,11), so the exact one
                    // wins.
                    Triple(if (keyword.matchType == ModifierMatchType.EXACT) 1 else 0, value.length, style)
                } else {
                    null
                }
            }
        }
        .maxWithOrNull(compareBy<Triple<Int, Int, ModifierHighlightStyle>> { it.first }.thenBy { it.second })
        ?.third
}

/**
 * Out-of-range values fall back to the data-class defaults. Styles lose blank keywords, and a
 * style with a blank name or no keywords left is removed.
 */
fun normalizeSettings(settings: TicketStyleSettings): TicketStyleSettings =
    settings.copy(
        dishFontSize = settings.dishFontSize.takeIf { it in fontSizes } ?: 14,
        dishColor = settings.dishColor.takeIf { it in colorNames } ?: "black",
        quantityFontSize = settings.quantityFontSize.takeIf { it in fontSizes } ?: 14,
        quantityColor = settings.quantityColor.takeIf { it in colorNames } ?: "blue",
        optionFontSize = settings.optionFontSize.takeIf { it in optionFontSizes } ?: 12,
        optionColor = settings.optionColor.takeIf { it in colorNames } ?: "red",
        highlightStyles = settings.highlightStyles
            .map { style ->
                style.copy(
                    name = style.name.trim(),
                    palette = style.palette.takeIf { it in highlightColorNames } ?: "red",
                    keywords = style.keywords
                        .map { keyword -> keyword.copy(value = keyword.value.trim()) }
                        .filter { it.value.isNotEmpty() }
                )
            }
            .filter { it.name.isNotEmpty() && it.keywords.isNotEmpty() }
    )

/**
 * 禁用时始终高亮；命中高亮配置时以其 showBackground 为准；否则 displayStyle 非 0 时显示背景。
 */
fun shouldHighlight(displayStyle: Int, isDisabled: Boolean, highlight: ModifierHighlightStyle?): Boolean {
    return isDisabled || (highlight?.showBackground ?: (displayStyle != 0))
}
