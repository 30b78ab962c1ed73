/*
 * Hosts the settings screen: on creation it has the view model load initial data, then shows
 * SettingPage, and it blocks back presses while there are unsaved changes.
 */
package com.soldania.kds.setting

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.setting.ui.SettingPage
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {
    val viewModel: SettingViewModel by viewModels()

    override fun onBackPressed() {
        // With unsaved changes, the press only sets loadingFlagState to true and leaves the
        // activity open.
        if (viewModel.hasUnsavedChanges()) {
            viewModel.loadingFlagState.value = true
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadInitialData()
        setContent {
            SettingPage()
        }
    }
}
