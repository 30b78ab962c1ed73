/*
 * Maps palette and color ids to fixed Compose colors: paletteFor gives a text and background pair
 * for a highlight palette, and colorFor gives a single text color.
 */
package com.soldania.kds.setting

import androidx.compose.ui.graphics.Color

/**
 * Any id other than the five listed, including "red", falls through to the last pair, so every
 * normalized palette resolves.
 */
fun paletteFor(id: String): HighlightPaletteColors =
    when (id) {
        "orange" -> HighlightPaletteColors(Color(0xFFB54708), Color(0xFFFEF0C7))
        "green" -> HighlightPaletteColors(Color(0xFF027A48), Color(0xFFD1FADF))
        "blue" -> HighlightPaletteColors(Color(0xFF175CD3), Color(0xFFD1E9FF))
        "purple" -> HighlightPaletteColors(Color(0xFF6941C6), Color(0xFFE9D7FE))
        "gray" -> HighlightPaletteColors(Color(0xFF344054), Color(0xFFEAECF0))
        else -> HighlightPaletteColors(Color(0xFFB42318), Color(0xFFFEE4E2))
    }

/**
 * Unlike paletteFor, "red" has its own branch here, and unknown ids get a separate default color.
 */
fun colorFor(id: String): Color =
    when (id) {
        "orange" -> Color(0xFFB54708)
        "green" -> Color(0xFF027A48)
        "blue" -> Color(0xFF1E55D7)
        "purple" -> Color(0xFF6941C6)
        "gray" -> Color(0xFF475467)
        "red" -> Color(0xFFB42318)
        else -> Color(0xFF28282C)
    }
