/*
 * Wraps the app-wide Preferences DataStore in suspend helpers for single-key string reads and
 * writes, a whole-store snapshot and a raw edit hook. Reads take only the first emission of the
 * data flow, and any read error is turned into an empty Preferences, so callers get defaults
 * instead of exceptions.
 */
package com.fensaren.project_common.cache

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

object AppCache {
    suspend fun edit(context: Context, transform: (MutablePreferences) -> Unit) {
        context.dataStore.edit { prefs -> transform(prefs) }
    }

    suspend fun getString(context: Context, key: String, defaultValue: String): String {
        val prefs = context.dataStore.data
            .catch { _ -> emit(emptyPreferences()) }
            .firstOrNull()
        // A missing key and a failed read both yield defaultValue, while a stored empty string is
        // returned as it is.
        return prefs?.get(stringPreferencesKey(key)) ?: defaultValue
    }

    suspend fun saveString(context: Context, key: String, value: String) {
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }

    suspend fun snapshot(context: Context): Preferences {
        val prefs = context.dataStore.data
            .catch { _ -> emit(emptyPreferences()) }
            .firstOrNull()
        return prefs ?: emptyPreferences()
    }
}
