/*
 * Writes the given flag unchanged into confirmState, acting as a Boolean callback.
 */
package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class ConfirmSetter(
    private val model: SettingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.confirmState.value = value
    }
}
