package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Stores the chosen value into autoPrintState as given, including false.
 */
internal class ThirdFlagSetter(
    private val model: SettingViewModel,
) : (Boolean) -> kotlin.Unit {
    override fun invoke(value: Boolean) {
        model.autoPrintState.value = value
    }
}
