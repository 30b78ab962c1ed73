package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Always clears confirmState regardless of its current value; ConfirmSetter sets either.
 */
internal class ResetConfirmAction(
    private val model: SettingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.confirmState.value = false
    }
}
