/*
 * Writes the given flag unchanged into mergeOrdersState, acting as a Boolean callback.
 */
package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class MergeOrdersSetter(
    private val model: SettingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.mergeOrdersState.value = value
    }
}
