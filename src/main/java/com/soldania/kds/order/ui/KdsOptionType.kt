/*
 * Declares the four option type constants as a public enum.
 */
package com.soldania.kds.order.ui

enum class KdsOptionType {
    SPECIFICATION,
    MODIFIER,
    ADD_ON,
    PIZZA_TOPPING
}
