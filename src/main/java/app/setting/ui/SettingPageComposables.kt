/*
 * Holds a composable lambda that renders its given slot content with no added layout.
 */
package app.setting.ui

import androidx.compose.runtime.Composable

internal object SettingPageComposables {
    val settingPageLambda: @Composable ((@Composable () -> Unit) -> Unit) = { slot -> slot() }
}
