/*
 * Mutable holder pairing a name with a DisplaySetting; every field has a default.
 */
package com.soldania.kds.data.login.model

data class DeviceDetail(
    var name: String="",
    var display_setting: DisplaySetting= DisplaySetting()
)
