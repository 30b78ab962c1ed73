/*
 * Keeps two copies of every setting for the settings screen: plain fields hold the values last
 * loaded or saved, and Compose state objects hold the values the user is editing. loadInitialData
 * fills both copies from the repository and from AppSetting.loadAll. hasUnsavedChanges compares
 * each field with its state object. saveSetting copies the edited values back into the fields,
 * persists them as one SettingsSnapshot, then either switches the language or finishes the activity. The
 * field names do not match the stored keys, so the pairs must be matched the same way in load,
 * compare and save.
 */
package com.soldania.kds.setting

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppSetting
import app.common.SettingsSnapshot
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils
import com.soldania.kds.data.login.repository.LoginRepository
import kotlinx.coroutines.launch
import loading.LoadingState
import java.util.Locale

class SettingViewModel(private val loginRepository: LoginRepository) : ViewModel() {



    // 设置
    var autoPrint = false
    var keepScreenOn = false
    var columnCount = 0
    var fontSize = 0
    var printCopies = 0
    var soundEnabled = false
    var timeoutSeconds = 0
    var defaultLanguage = "system"
    var orderTypes: Set<String> = setOf("dine_in")
    var printerConfig: TicketStyleSettings = TicketStyleSettings()

    /**
     * Each state below is written from the plain field paired with it in loadInitialData. For
     * example, fontSizeState receives columnCount, which holds yellowTime, and timeoutState
     * receives fontSize, which holds redTime.
     */
    val appTitleState = mutableStateOf("App")
    val shopNameState = mutableStateOf("")
    val autoPrintState = mutableStateOf(true)
    val keepScreenOnState = mutableStateOf(false)
    val progressVisibleState = mutableStateOf(false)
    val fontSizeState = mutableStateOf(15)
    val dialogVisibleState = mutableStateOf(false)
    val timeoutState = mutableStateOf(30)
    /**
     * These lists are refilled at the end of loadInitialData, and they hold the choices offered
     * for the two time thresholds.
     */
    val pageOptions = mutableListOf<Int>()
    val columnOptions = mutableListOf<Int>()
    val loadingFlagState = mutableStateOf(false)

    val defaultLanguageState = mutableStateOf("system")
    /**
     * The title is copied back from appTitleState on save, but it is not part of the
     * SettingsSnapshot that gets persisted.
     */
    var appTitleValue: String = ""
    var deviceCodeValue: String = ""

    val printCopiesState = mutableStateOf(0)
    val soundEnabledState = mutableStateOf(false)

    val tableCountState = mutableStateOf(0)

    val orderTypesState = mutableStateOf<Set<String>>(setOf("dine_in"))

    val printerConfigState = mutableStateOf(TicketStyleSettings())

    val darkModeState = mutableStateOf(false)

    // 初始化数据

    fun loadInitialData() {
        // The device name and id are read first, so the title is set before any stored setting is
        // applied.
        viewModelScope.launch {
            appTitleValue = loginRepository.getDeviceName()
            deviceCodeValue = loginRepository.getDeviceId()
            appTitleState.value = appTitleValue
            // 一次性加载所有设置
            val settings = AppSetting.loadAll()

            autoPrint = settings.openSound
            autoPrintState.value = autoPrint

            keepScreenOn = settings.useSse
            keepScreenOnState.value = keepScreenOn

            columnCount = settings.yellowTime
            fontSizeState.value = columnCount

            fontSize = settings.redTime
            timeoutState.value = fontSize

            defaultLanguage = settings.language
            defaultLanguageState.value = defaultLanguage

            printCopies = settings.displayStyle
            printCopiesState.value = printCopies

            soundEnabled = settings.displayOptionTitle
            soundEnabledState.value = soundEnabled

            timeoutSeconds = settings.layoutMode
            tableCountState.value = timeoutSeconds

            orderTypes = settings.splitTopOrderTypes
            orderTypesState.value = orderTypes

            printerConfig = settings.ticketStyleSettings
            printerConfigState.value = printerConfig

            // 获取店铺名称
            loginRepository.getLoginModel()?.let {
                // The shop name stays empty when no login model is stored.
                shopNameState.value = it.kds_device_info.shop_name
            }

            // 生成选项
            columnOptions.clear()
            for (i in 1 until timeoutState.value) {
                columnOptions.add(i)
            }

            // The range runs from the yellow-time value plus one through 60. With a yellow time of
            // 15, the list gets 16 to 60.
            pageOptions.clear()
            for (i in (fontSizeState.value + 1) until 61) {
                pageOptions.add(i)
            }
        }
    }

    // 判断是否有更改
    fun hasUnsavedChanges(): Boolean {
        // Any single differing pair counts as a change. The Set comparison for order types checks
        // contents, not identity.
        return autoPrint != autoPrintState.value ||
                keepScreenOn != keepScreenOnState.value ||
                columnCount != fontSizeState.value ||
                fontSize != timeoutState.value ||
                defaultLanguage != defaultLanguageState.value ||
                printCopies != printCopiesState.value ||
                soundEnabled != soundEnabledState.value ||
                timeoutSeconds != tableCountState.value ||
                orderTypes != orderTypesState.value ||
                printerConfig != printerConfigState.value
    }

    fun reconnect() {
        viewModelScope.launch {
            // The wait runs in viewModelScope, so it is cancelled if the ViewModel is cleared.
            LoadingState.awaitReconnect()
        }
    }

    fun saveSetting(activity: Activity) {

        viewModelScope.launch {
            // This must be read before defaultLanguage is overwritten a few lines below. Otherwise
            // the two values would always be equal and no language switch would ever happen.
            val languageChanged = defaultLanguageState.value != defaultLanguage
            appTitleValue = appTitleState.value
            autoPrint = autoPrintState.value
            keepScreenOn = keepScreenOnState.value
            columnCount = fontSizeState.value
            fontSize = timeoutState.value
            defaultLanguage = defaultLanguageState.value
            printCopies = printCopiesState.value
            soundEnabled = soundEnabledState.value
            timeoutSeconds = tableCountState.value
            orderTypes = orderTypesState.value
            printerConfig = printerConfigState.value

            val settings = SettingsSnapshot(
                yellowTime = fontSizeState.value,
                redTime = timeoutState.value,
                openSound = autoPrintState.value,
                language = defaultLanguageState.value,     // 使用当前语言选项的值
                displayStyle = printCopiesState.value,
                displayOptionTitle = soundEnabledState.value,
                layoutMode = tableCountState.value,
                splitTopOrderTypes = orderTypesState.value,
                ticketStyleSettings = printerConfigState.value,
                useSse = keepScreenOnState.value
            )
            // The language switch or finishActivity call runs only after saveAll and awaitSaveDone have
            // returned.
            AppSetting.saveAll(settings)
            LoadingState.awaitSaveDone()


            if (languageChanged) {
                // The value "system" follows the device language. Any other value is passed to
                // Locale as a language code.
                if (defaultLanguageState.value == "system") {
                    LanguageUtils.applySystemLanguage(true)
                } else {
                    LanguageUtils.applyLanguage(Locale(defaultLanguageState.value), true)
                }
            } else {
                // When the language is unchanged, finishActivity is called with the activity instead.
                ActivityUtils.finishActivity(activity)
            }
        }

    }


}
