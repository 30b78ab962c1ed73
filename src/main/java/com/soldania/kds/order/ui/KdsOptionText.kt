/*
 * Holds one option line on a ticket; the kind defaults to modifier.
 */
package com.soldania.kds.order.ui

data class KdsOptionText(
        val name: String,
        val quantity: String = "",
        val type: KdsOptionType = KdsOptionType.MODIFIER
)
