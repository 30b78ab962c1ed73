/*
 * Wraps one OrderDisplay, defaulting to a new instance on each construction.
 */
package com.soldania.kds.data.login.model

data class DisplaySetting(
    var order_display: OrderDisplay = OrderDisplay()
)
