/*
 * Holds the current session's login token, device and user identity, and shop name in memory, with
 * volatile fields so that other threads see writes. Values come either from update, which
 * overwrites only the non-null arguments, or from warmFromDisk, which reloads all five from the
 * DataStore snapshot and sets missing keys to empty strings. clear resets everything to empty, and
 * none of these methods writes back to disk.
 */
package com.fensaren.project_common.cache

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey

object SessionStore {
    private val loginTokenKey = stringPreferencesKey("login_token")
    private val deviceIdKey = stringPreferencesKey("device_id")
    private val deviceNameKey = stringPreferencesKey("device_name")
    private val userIdKey = stringPreferencesKey("user_id")
    private val currentShopNameKey = stringPreferencesKey("current_shop_name")

    @Volatile
    var loginToken: String = ""
        private set

    @Volatile
    var deviceId: String = ""
        private set

    @Volatile
    var deviceName: String = ""
        private set

    @Volatile
    var userId: String = ""
        private set

    @Volatile
    var shopName: String = ""
        private set

    fun update(
        token: String?,
        deviceId: String?,
        deviceName: String?,
        userId: String?,
        shopName: String?
    ) {
        // A null argument keeps the current value, whereas an empty string overwrites it.
        token?.let { loginToken = it }
        deviceId?.let { this.deviceId = it }
        deviceName?.let { this.deviceName = it }
        userId?.let { this.userId = it }
        shopName?.let { this.shopName = it }
    }

    fun clear() {
        loginToken = ""
        deviceId = ""
        deviceName = ""
        userId = ""
        shopName = ""
    }

    suspend fun warmFromDisk(context: Context) {
        val prefs = AppCache.snapshot(context)
        loginToken = prefs[loginTokenKey] ?: ""
        deviceId = prefs[deviceIdKey] ?: ""
        deviceName = prefs[deviceNameKey] ?: ""
        // Falls back to the device id when no user id was stored
        userId = prefs[userIdKey] ?: deviceId
        shopName = prefs[currentShopNameKey] ?: ""
    }
}
