/*
 * The settings page: every setting SettingViewModel holds, each bound to its state; Save stores
 * them, Back asks first when something changed.
 */
package app.setting.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.CommonSelect
import app.common.PrimaryButton
import app.common.RadioButton
import app.common.SelectOption
import app.common.dialog.showDialog
import app.common.switcher
import com.fensaren.project_common.ext.clickableNoIndication
import com.soldania.kds.R
import com.soldania.kds.common.ButtonSize
import com.soldania.kds.setting.SettingViewModel
import com.soldania.kds.setting.colorNames
import com.soldania.kds.setting.fontSizes
import com.soldania.kds.setting.optionFontSizes
import theme.AppColors
import theme.AppTypography

private val orderTypes = listOf(
    "dine_in" to R.string.filter_dine_in,
    "takeaway" to R.string.filter_takeaway,
    "self_pick_up" to R.string.filter_self_pick_up,
    "delivery" to R.string.filter_delivery,
)

@Composable
fun SettingPage() {
    val model: SettingViewModel = viewModel()
    val activity = LocalContext.current as Activity
    Column(Modifier.fillMaxSize().background(AppColors.pageBackground())) {
        Row(
            Modifier.fillMaxWidth().height(56.dp).background(Color.White).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_back), contentDescription = null,
                modifier = Modifier.size(24.dp).clickableNoIndication { activity.onBackPressed() }
            )
            Text(stringResource(R.string.setting), Modifier.padding(start = 12.dp).weight(1f), style = AppTypography.title())
            PrimaryButton(text = stringResource(R.string.common_save), size = ButtonSize.Medium, modifier = Modifier.width(120.dp)) {
                model.saveSetting(activity)
            }
        }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Section(R.string.setting_device_section) {
                Item(R.string.setting_device_name) { Text(model.appTitleState.value, style = AppTypography.body()) }
                Item(R.string.setting_basic_info) { Text(model.deviceCodeValue, style = AppTypography.body()) }
                Item(R.string.setting_store) { Text(model.shopNameState.value, style = AppTypography.body()) }
            }
            Section(R.string.setting_alerts_section) {
                Item(R.string.setting_yellow_time) {
                    TimeSelect(model.fontSizeState.value, model.columnOptions, UpperRangeUpdater(model))
                }
                Item(R.string.setting_red_time) {
                    TimeSelect(model.timeoutState.value, model.pageOptions, LowerRangeUpdater(model))
                }
                Item(R.string.setting_play_sound) {
                    switcher(50.dp, 30.dp, model.autoPrintState.value, AutoPrintSetter(model))
                }
            }
            Section(R.string.setting_system_section) {
                Item(R.string.setting_language) {
                    CommonSelect(
                        value = model.defaultLanguageState.value, onValueChange = DefaultLanguageUpdater(model),
                        options = listOf(
                            SelectOption(stringResource(R.string.follow_system), "system"),
                            SelectOption("English", "en"),
                            SelectOption("中文", "zh"),
                        )
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("SSE", Modifier.width(200.dp), style = AppTypography.label())
                    switcher(50.dp, 30.dp, model.keepScreenOnState.value) { model.keepScreenOnState.value = it }
                    Text(
                        "Reconnect", Modifier.padding(start = 24.dp).clickableNoIndication { model.reconnect() },
                        style = AppTypography.label().copy(color = AppColors.primary())
                    )
                }
            }
            Section(R.string.setting_layout_section) {
                Item(R.string.layout_mode) {
                    listOf(R.string.layout_classic, R.string.layout_tiled, R.string.layout_split).forEachIndexed { mode, label ->
                        RadioButton(model.tableCountState.value == mode, { model.tableCountState.value = mode })
                        Text(stringResource(label), Modifier.padding(end = 16.dp), style = AppTypography.body())
                    }
                }
                Item(R.string.split_top_order_types) {
                    orderTypes.forEach { (type, label) ->
                        val checked = type in model.orderTypesState.value
                        RadioButton(checked, ToggleSetItemAction(model.orderTypesState, !checked, type))
                        Text(stringResource(label), Modifier.padding(end = 16.dp), style = AppTypography.body())
                    }
                }
                Text(stringResource(R.string.split_top_order_types_hint), style = AppTypography.caption())
                Item(R.string.display_option_title) {
                    switcher(50.dp, 30.dp, model.soundEnabledState.value) { model.soundEnabledState.value = it }
                }
                Item(R.string.ticket_highlight_background) {
                    switcher(50.dp, 30.dp, model.printCopiesState.value != 0) { model.printCopiesState.value = if (it) 1 else 0 }
                }
            }
            Section(R.string.ticket_typography) {
                val style = model.printerConfigState.value
                val setStyle = PrinterConfigSetter(model)
                Item(R.string.ticket_dish_name) {
                    StyleSelects(style.dishFontSize, style.dishColor, fontSizes, { setStyle(style.copy(dishFontSize = it)) }) { setStyle(style.copy(dishColor = it)) }
                }
                Item(R.string.ticket_quantity) {
                    StyleSelects(style.quantityFontSize, style.quantityColor, fontSizes, { setStyle(style.copy(quantityFontSize = it)) }) { setStyle(style.copy(quantityColor = it)) }
                }
                Item(R.string.ticket_modifier_addon) {
                    StyleSelects(style.optionFontSize, style.optionColor, optionFontSizes, { setStyle(style.copy(optionFontSize = it)) }) { setStyle(style.copy(optionColor = it)) }
                }
            }
        }
    }
    showDialog(
        visible = model.loadingFlagState.value,
        message = stringResource(R.string.setting_save_tip),
        onConfirm = {
            model.loadingFlagState.value = false
            activity.finish()
        },
        onCancel = { model.loadingFlagState.value = false },
        onDismissRequest = { model.loadingFlagState.value = false },
    )
}

@Composable
private fun Section(title: Int, content: @Composable () -> Unit) {
    Text(stringResource(title), Modifier.padding(top = 16.dp, bottom = 8.dp), style = AppTypography.subtitle())
    Column(
        Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) { content() }
}

@Composable
private fun Item(label: Int, content: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), Modifier.width(200.dp), style = AppTypography.label())
        content()
    }
}

@Composable
private fun TimeSelect(value: Int, options: List<Int>, onPick: (Int) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = !expanded }) {
        Text(
            "$value ${stringResource(R.string.min)}", Modifier.width(200.dp).padding(8.dp),
            style = AppTypography.selectField()
        )
        TimerDropDownView(
            expanded = expanded, onDismissRequest = { expanded = false }, filterModelArray = options,
            onClick = { expanded = false; onPick(it) }, selectedIndex = options.indexOf(value)
        )
    }
}

@Composable
private fun StyleSelects(size: Int, color: String, sizes: Set<Int>, onSize: (Int) -> Unit, onColor: (String) -> Unit) {
    CommonSelect(Modifier.width(120.dp), "$size", { onSize(it.toInt()) }, sizes.map { SelectOption("$it", "$it") })
    CommonSelect(Modifier.padding(start = 12.dp).width(160.dp), color, onColor, colorNames.map { SelectOption(it, it) })
}
