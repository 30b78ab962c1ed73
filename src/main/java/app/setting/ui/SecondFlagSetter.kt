package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Stores the chosen value into confirmState as given, including false.
 */
internal class SecondFlagSetter(
    private val model: SettingViewModel,
) : (Boolean) -> kotlin.Unit {
    override fun invoke(value: Boolean) {
        model.confirmState.value = value
    }
}
