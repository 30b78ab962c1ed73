/*
 * Lists pizza portions (whole, halves, quarters and combinations of two or three quarters), each
 * tied to a lowercase snake_case string that fromValue maps back to an entry.
 */
package com.soldania.kds.data.order.model

enum class PizzaPortion(val value: String) {
    WHOLE("whole"), // 整块
    LEFT("left"), // 左半
    RIGHT("right"), // 右半
    TOP_LEFT("top_left"), // 左上
    TOP_RIGHT("top_right"), // 右上
    BOTTOM_LEFT("bottom_left"), // 左下
    BOTTOM_RIGHT("bottom_right"), // 右下
    TOP_HALF("top_half"), // 上半
    BOTTOM_HALF("bottom_half"), // 下半

    // 4-split combinations
    TOP_LEFT_BOTTOM_RIGHT("top_left_bottom_right"),
    TOP_RIGHT_BOTTOM_LEFT("top_right_bottom_left"),
    TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT("top_left_top_right_bottom_left"),
    TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT("top_left_top_right_bottom_right"),
    TOP_LEFT_BOTTOM_LEFT_BOTTOM_RIGHT("top_left_bottom_left_bottom_right"),
    TOP_RIGHT_BOTTOM_LEFT_BOTTOM_RIGHT("top_right_bottom_left_bottom_right");

    companion object {
        /**
         * Compares value exactly with each entry's string in declaration order; a null, unknown or
         * differently cased string yields null, so "Left" gives null while "left" gives LEFT.
         */
        fun fromValue(value: String?): PizzaPortion? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
