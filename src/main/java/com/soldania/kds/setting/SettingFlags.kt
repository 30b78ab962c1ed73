package com.soldania.kds.setting

/**
 * Marks SettingViewModel as a Hilt view model in the activity's view-model key set.
 */
object SettingFlags {
    @JvmStatic
    fun provide(): Boolean = true
}
