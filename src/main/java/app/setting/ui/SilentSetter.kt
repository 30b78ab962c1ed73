/*
 * Writes the given flag unchanged into silentState, acting as a Boolean callback.
 */
package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class SilentSetter(
    private val model: SettingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.silentState.value = value
    }
}
