/*
 * Pairs a type string with an is_display flag, which defaults to false.
 */
package com.soldania.kds.data.login.model

data class OrderTypeDisplay(
    var is_display: Boolean = false,
    var type: String = ""
)
