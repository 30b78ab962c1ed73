/*
 * Login response payload; every field has a default, so LoginModel() builds an empty instance.
 */
package com.soldania.kds.data.login.model

data class LoginModel(
    var failed_count: Int = 0,
    var lock_ttl: Long = 0,
    var kds_device_info: DeviceInfo = DeviceInfo(),
    var token: String = ""
)
