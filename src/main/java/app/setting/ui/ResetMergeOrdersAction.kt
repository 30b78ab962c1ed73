package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

/**
 * Always clears mergeOrdersState, whatever its current value; MergeOrdersSetter sets either value.
 */
internal class ResetMergeOrdersAction(
    private val model: SettingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.mergeOrdersState.value = false
    }
}
