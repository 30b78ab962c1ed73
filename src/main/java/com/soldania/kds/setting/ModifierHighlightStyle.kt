/*
 * Holds one named highlight rule: its palette id, its text styling and the keywords that trigger
 * it.
 */
package com.soldania.kds.setting

data class ModifierHighlightStyle(
    val id: String = "",
    val name: String = "",
    val palette: String = "red",
    val showBackground: Boolean = true,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val keywords: List<ModifierKeyword> = emptyList()
)
