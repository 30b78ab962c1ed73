package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Always clears confirmState regardless of its current value; SecondFlagSetter sets either.
 */
internal class ResetSecondFlagAction(
    private val model: SettingViewModel,
) : () -> kotlin.Unit {
    override fun invoke() {
        model.confirmState.value = false
    }
}
