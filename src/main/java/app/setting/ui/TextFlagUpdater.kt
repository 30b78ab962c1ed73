package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Writes the given text straight into localeState, without trimming or validation.
 */
internal class TextFlagUpdater(
    private val model: SettingViewModel,
) : (String) -> kotlin.Unit {
    override fun invoke(value: String) {
        model.localeState.value = value
    }
}
