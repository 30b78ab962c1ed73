package com.soldania.kds.setting

/**
 * 小票样式总配置。
 */
data class TicketStyleSettings(
    val dishFontSize: Int = 14,
    val dishColor: String = "black",
    val quantityFontSize: Int = 14,
    val quantityColor: String = "blue",
    val optionFontSize: Int = 12,
    val optionColor: String = "red",
    val highlightStyles: List<ModifierHighlightStyle> = emptyList()
)
