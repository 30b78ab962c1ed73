/*
 * Four string fields, each defaulting to empty, so no-argument construction works.
 */
package com.soldania.kds.data.login.model

data class DeviceInfo(
    var id: String = "",
    var name: String = "",
    var shop_id: String = "",
    var shop_name: String = ""
)
