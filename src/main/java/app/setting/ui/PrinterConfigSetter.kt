package app.setting.ui

import com.soldania.kds.setting.SettingViewModel
import com.soldania.kds.setting.TicketStyleSettings

/**
 * Replaces the whole printerConfigState value with the given settings object.
 */
internal class PrinterConfigSetter(
    private val model: SettingViewModel,
) : (TicketStyleSettings) -> Unit {
    override fun invoke(value: TicketStyleSettings) {
        model.printerConfigState.value = value
    }
}
