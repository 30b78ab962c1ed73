package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Writes the given text straight into appTypeState, without trimming or validation.
 */
internal class SettingTextUpdater(
    private val model: SettingViewModel,
) : (String) -> kotlin.Unit {
    override fun invoke(value: String) {
        model.appTypeState.value = value
    }
}
