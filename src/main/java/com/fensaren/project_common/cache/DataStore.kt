/*
 * Declares one Preferences DataStore per process, stored under the name app_cache and reachable
 * from any Context.
 */
package com.fensaren.project_common.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_cache")
