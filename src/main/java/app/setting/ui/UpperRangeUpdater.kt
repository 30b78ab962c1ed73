package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class UpperRangeUpdater(
    private val model: SettingViewModel,
) : (Int) -> Unit {
    /**
     * Takes the picked lower value, then refills pageOptions with every integer above it.
     */
    override fun invoke(index: Int) {
        model.fontSizeState.value = model.columnOptions[index]
        model.pageOptions.clear()
        var option = model.fontSizeState.value
        // Pre-increment skips the picked value; bound 61 stops at 60, so 5 gives 6..60.
        while (++option < 61) {
            model.pageOptions.add(option)
        }
    }
}
