/*
 * Keeps the app's settings as one SettingsSnapshot held in memory and stored as separate
 * preference entries through AppCache. loadAll reads the stored entries into a new snapshot and
 * replaces the in-memory copy. saveAll replaces the copy first and then writes every field back.
 * readSettings and writeSettings are inverses, so a key name, type or encoding changed in one must
 * also change in the other. Both fields are volatile, so a snapshot set on one thread is seen by
 * readers on other threads.
 */
package app.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.blankj.utilcode.util.Utils
import com.soldania.kds.setting.parseSettings
import com.soldania.kds.setting.toJson
import com.fensaren.project_common.cache.AppCache

object AppSetting {
    /**
     * Starts at the SettingsSnapshot defaults, which are also the values readSettings falls back
     * to for missing keys.
     */
    @Volatile private var cached: SettingsSnapshot = SettingsSnapshot()
    @Volatile private var loaded: Boolean = false

    // ============ 设置缓存的读写（当前由 AppSetting 统一管理） ============

    private fun writeSettings(settings: SettingsSnapshot, preferences: MutablePreferences) {
        preferences.set(intPreferencesKey("preference_key_yellow_time"), settings.yellowTime)
        preferences.set(intPreferencesKey("preference_key_red_time"), settings.redTime)
        preferences.set(booleanPreferencesKey("preference_key_open_sound"), settings.openSound)
        preferences.set(stringPreferencesKey("preference_key_language"), settings.language)
        preferences.set(intPreferencesKey("preference_key_display_style"), settings.displayStyle)
        preferences.set(booleanPreferencesKey("preference_key_display_option_title"), settings.displayOptionTitle)
        preferences.set(intPreferencesKey("preference_key_layout_mode"), settings.layoutMode)
        // The set is stored as one comma-joined string, e.g. {dine_in, takeout} becomes
        // "dine_in,takeout"; readSettings splits on commas, so an order type must not contain one.
        preferences.set(
            stringPreferencesKey("preference_key_split_top_order_types"),
            settings.splitTopOrderTypes.joinToString(",")
        )
        // Ticket style settings are written with toJson and read back with
        // parseSettings, so the two must stay compatible.
        preferences.set(stringPreferencesKey("preference_key_ticket_style_settings"), toJson(settings.ticketStyleSettings))
        preferences.set(booleanPreferencesKey("preference_key_use_sse"), settings.useSse)
    }

    private fun readSettings(preferences: Preferences): SettingsSnapshot {
        // A stored value of "," splits into two blanks, which the filter drops; that leaves an
        // empty set, which ifEmpty turns back into dine_in.
        val splitTopOrderTypes = preferences[stringPreferencesKey("preference_key_split_top_order_types")] ?: "dine_in"
        return SettingsSnapshot(
            yellowTime = preferences[intPreferencesKey("preference_key_yellow_time")] ?: 15,
            redTime = preferences[intPreferencesKey("preference_key_red_time")] ?: 30,
            openSound = preferences[booleanPreferencesKey("preference_key_open_sound")] ?: true,
            language = preferences[stringPreferencesKey("preference_key_language")] ?: "system",
            displayStyle = preferences[intPreferencesKey("preference_key_display_style")] ?: 0,
            displayOptionTitle = preferences[booleanPreferencesKey("preference_key_display_option_title")] ?: false,
            layoutMode = preferences[intPreferencesKey("preference_key_layout_mode")] ?: 0,
            splitTopOrderTypes = splitTopOrderTypes.split(",").filter { it.isNotBlank() }.toSet().ifEmpty { setOf("dine_in") },
            ticketStyleSettings = parseSettings(preferences[stringPreferencesKey("preference_key_ticket_style_settings")] ?: ""),
            useSse = preferences[booleanPreferencesKey("preference_key_use_sse")] ?: false
        )
    }

    suspend fun loadAll(): SettingsSnapshot {
        val preferences = AppCache.snapshot(Utils.getApp())
        cached = readSettings(preferences)
        loaded = true
        return cached
    }

    suspend fun saveAll(settings: SettingsSnapshot) {
        // The in-memory copy changes before the suspending write, so it already holds the new
        // values even if the write fails.
        cached = settings
        loaded = true

        AppCache.edit(Utils.getApp()) { preferences ->
            writeSettings(settings, preferences)
        }

    }
}
