package app.setting.ui

import com.soldania.kds.setting.SettingViewModel

internal class LowerRangeUpdater(
    private val model: SettingViewModel,
) : (Int) -> kotlin.Unit {
    /**
     * The index refers to upperOptions as it stands; one outside it throws.
     */
    override fun invoke(index: Int) {
        model.timeoutState.value = model.upperOptions[index]
        model.lowerOptions.clear()
        val limit = model.timeoutState.value
        var option = 1
        // Builds 1 until limit, exclusive: limit 10 gives 1..9; limit 1 or below leaves it empty.
        while (option < limit) {
            model.lowerOptions.add(option)
            option += 1
        }
    }
}
