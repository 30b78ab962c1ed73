/*
 * Holds OrderTypeDisplay entries; each default-built instance gets its own empty list.
 */
package com.soldania.kds.data.login.model

data class OrderDisplay(
    var order_type_display: MutableList<OrderTypeDisplay> = mutableListOf(),
)
