/*
 * Stores the app's display, sound, language, ticket-timing and ticket-style preferences as
 * key-value entries in AppCache, using the application context from Utils.getApp(). Each getter
 * reads one key with a fixed default, and its matching setter writes the same key, so the key
 * strings must match across each pair. All calls suspend, so callers need a coroutine. Order-type
 * sets and ticket style settings are turned into strings before they are saved.
 */
package app.common.dialog

import com.blankj.utilcode.util.Utils
import com.soldania.kds.setting.TicketStyleSettings
import com.soldania.kds.setting.parseSettings
import com.soldania.kds.setting.toJson
import com.fensaren.project_common.cache.AppCache

/**
 * Keeps no fields of its own; every value lives in AppCache, so all readers see whatever the last
 * setter saved.
 */
public object AppSetting {
    suspend fun getDisplayOptionTitle(): Boolean {
        return AppCache.getBool(Utils.getApp(), "preference_key_display_option_title", false);
    }

    public suspend fun getDisplayStyle(): Int {
        return AppCache.getInt(Utils.getApp(), "preference_key_display_style", 0);
    }

    suspend fun getLanguage(): String {
        // Returns "system" until setLanguage saves another value.
        return AppCache.getString(Utils.getApp(), "preference_key_language", "system");
    }

    public suspend fun getLayoutMode(): Int {
        return AppCache.getInt(Utils.getApp(), "preference_key_layout_mode", 0);
    }

    suspend fun getOpenSound(): Boolean {
        return AppCache.getBool(Utils.getApp(), "preference_key_open_sound", true);
    }

    public suspend fun getRedTime(): Int {
        // Defaults to 30, against 15 for getYellowTime; both are returned as saved, with no range
        // check here.
        return AppCache.getInt(Utils.getApp(), "preference_key_red_time", 30);
    }

    // Stored as a comma-separated list; blank entries are skipped.
    public suspend fun getSplitTopOrderTypes(): Set<String> {
        val value = AppCache.getString(Utils.getApp(), "preference_key_split_top_order_types", "dine_in");
        // With nothing saved this yields {"dine_in"}; "dine_in,,takeout" yields
        // {"dine_in","takeout"}; a saved empty string yields an empty set rather than the default.
        return value.split(",").filter { !it.isBlank() }.toSet();
    }

    public suspend fun getTicketStyleSettings(): TicketStyleSettings {
        // With nothing saved, parseSettings receives an empty string, so the result then depends
        // on how parseSettings handles that input.
        return parseSettings(AppCache.getString(Utils.getApp(), "preference_key_ticket_style_settings", ""));
    }

    public suspend fun getYellowTime(): Int {
        return AppCache.getInt(Utils.getApp(), "preference_key_yellow_time", 15);
    }

    suspend fun setDisplayOptionTitle(isShow: Boolean) {
        AppCache.saveBool(Utils.getApp(), "preference_key_display_option_title", isShow);
    }

    public suspend fun setDisplayStyle(displayStyle: Int) {
        AppCache.saveInt(Utils.getApp(), "preference_key_display_style", displayStyle);
    }

    suspend fun setOpenSound(open: Boolean) {
        AppCache.saveBool(Utils.getApp(), "preference_key_open_sound", open);
    }

    suspend fun setLanguage(language: String) {
        AppCache.saveString(Utils.getApp(), "preference_key_language", language);
    }

    public suspend fun setLayoutMode(mode: Int) {
        AppCache.saveInt(Utils.getApp(), "preference_key_layout_mode", mode);
    }

    public suspend fun setRedTime(time: Int) {
        AppCache.saveInt(Utils.getApp(), "preference_key_red_time", time);
    }

    public suspend fun setSplitTopOrderTypes(types: Set<String>) {
        // An empty set is saved as an empty string and reads back as an empty set; an entry that
        // itself contains a comma reads back split into several entries.
        AppCache.saveString(Utils.getApp(), "preference_key_split_top_order_types", types.joinToString(","));
    }

    public suspend fun setTicketStyleSettings(settings: TicketStyleSettings) {
        // Written with toJson and read back with parseSettings, so the two formats must stay in
        // step.
        AppCache.saveString(Utils.getApp(), "preference_key_ticket_style_settings", toJson(settings));
    }

    public suspend fun setYellowTime(time: Int) {
        AppCache.saveInt(Utils.getApp(), "preference_key_yellow_time", time);
    }
}
