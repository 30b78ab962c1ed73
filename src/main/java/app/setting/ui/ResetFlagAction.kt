package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Always clears mergeOrdersState, whatever its current value; BooleanFlagSetter sets either value.
 */
internal class ResetFlagAction(
    private val model: SettingViewModel,
) : () -> kotlin.Unit {
    override fun invoke() {
        model.mergeOrdersState.value = false
    }
}
