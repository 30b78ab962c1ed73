/*
 * Stores the given flag unchanged in autoPrintState, acting as a Boolean callback.
 */
package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class AutoPrintSetter(
    private val model: SettingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.autoPrintState.value = value
    }
}
