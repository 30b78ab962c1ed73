package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Writes the given text straight into defaultLanguageState, without trimming or validation.
 */
internal class DefaultLanguageUpdater(
    private val model: SettingViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        model.defaultLanguageState.value = value
    }
}
