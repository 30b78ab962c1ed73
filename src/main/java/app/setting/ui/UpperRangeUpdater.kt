package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class UpperRangeUpdater(
    private val model: SettingViewModel,
) : (Int) -> kotlin.Unit {
    /**
     * Takes the picked lower value, then refills pageOptions with every integer above it.
     */
    override fun invoke(index: Int) {
        model.fontSizeState.value = model.columnOptions[index]
        model.pageOptions.clear()
        var option = model.fontSizeState.value
        // Pre-increment skips the picked value; bound 0x3D stops at 60, so 5 gives 6..60.
        while (++option < 0x3D) {
            model.pageOptions.add(option)
        }
    }
}
