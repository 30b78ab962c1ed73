package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Writes the given text straight into appTitleState, without trimming or validation.
 */
internal class AppTitleUpdater(
    private val model: SettingViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        model.appTitleState.value = value
    }
}
