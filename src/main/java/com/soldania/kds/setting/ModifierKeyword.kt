/*
 * Holds one keyword and how it matches an option name; the default is substring.
 */
package com.soldania.kds.setting

data class ModifierKeyword(
    val value: String = "",
    val matchType: ModifierMatchType = ModifierMatchType.CONTAINS
)
