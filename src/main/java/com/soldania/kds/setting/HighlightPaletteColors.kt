package com.soldania.kds.setting

import androidx.compose.ui.graphics.Color

/**
 * Highlight palette 对应的文字和背景颜色对。
 */
data class HighlightPaletteColors(val text: Color, val background: Color)
