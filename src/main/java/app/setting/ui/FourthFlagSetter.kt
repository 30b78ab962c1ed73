package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Stores the chosen value into silentState as given, including false.
 */
internal class FourthFlagSetter(
    private val model: SettingViewModel,
) : (Boolean) -> kotlin.Unit {
    override fun invoke(value: Boolean) {
        model.silentState.value = value
    }
}
