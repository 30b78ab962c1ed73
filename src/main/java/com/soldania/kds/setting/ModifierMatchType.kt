/*
 * Two modes, CONTAINS and EXACT, for matching modifiers.
 */
package com.soldania.kds.setting

enum class ModifierMatchType { CONTAINS, EXACT }
