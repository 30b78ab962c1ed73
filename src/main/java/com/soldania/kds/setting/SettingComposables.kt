/*
 * Holds two reusable composable lambdas: one draws settingPage, and the other wraps that same
 * lambda in ProvideWindowInsets.
 */
package com.soldania.kds.setting

import androidx.compose.runtime.Composable
import com.google.accompanist.insets.ProvideWindowInsets
import app.setting.ui.SettingPage

/**
 * Setting页面Compose组件集合
 */
object SettingComposables {

    val settingPageContent: @Composable () -> Unit = {
        SettingPage()
    }

    /**
     * Window insets animations are enabled for the wrapped page.
     */
    val insetsContent: @Composable () -> Unit = {
        ProvideWindowInsets(windowInsetsAnimationsEnabled = true, content = settingPageContent)
    }
}
