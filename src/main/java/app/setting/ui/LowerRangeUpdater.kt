package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class LowerRangeUpdater(
    private val model: SettingViewModel,
) : (Int) -> Unit {
    /**
     * The index refers to pageOptions as it stands; one outside it throws.
     */
    override fun invoke(index: Int) {
        model.timeoutState.value = model.pageOptions[index]
        model.columnOptions.clear()
        val limit = model.timeoutState.value
        var option = 1
        // Builds 1 until limit, exclusive: limit 10 gives 1..9; limit 1 or below leaves it empty.
        while (option < limit) {
            model.columnOptions.add(option)
            option += 1
        }
    }
}
