package com.soldania.kds.common

enum class ButtonSize { Large, Medium }

/**
 * How a dialog lays out its buttons: side by side, stacked, or one button alone.
 */
enum class ButtonArrangement { Horizontal, Vertical, Single }
