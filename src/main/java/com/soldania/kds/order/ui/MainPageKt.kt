/*
 * Builds the main order screen: a top bar, a middle bar with counts, tabs and a filter, and an
 * order list area, with three dialogs and a loading indicator composed after them. Every
 * composable gets the same OrderViewModel through viewModel(), so they share state through its
 * observable values instead of parameters. A fetchMode of 0 selects the pending view, and any
 * other value selects the completed one. User actions either write those values or call model
 * methods such as filterOrders, search, showPending, showCompleted and clearAll. Recomposition
 * then redraws every piece that reads the changed state. The dialogs are always composed, and each
 * one shows or hides itself from its own model flag.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.R
import com.soldania.kds.common.ButtonArrangement
import com.soldania.kds.order.OrderViewModel
import com.soldania.kds.setting.SettingActivity
import com.fensaren.project_common.ext.clickableNoIndication
import kotlin.math.roundToInt
import loading.LoadingState
import theme.AppColors
import theme.AppShapes
import theme.AppTypography
import app.common.CommonCloseableDialog
import app.common.dialog.showDialog
import app.common.PrimaryButton
import app.common.mainLoadingIndicator

/**
 * Confirmation prompt for clearing orders, shown while pendingDetailsVisible is true; the top
 * bar's clear-all button sets that flag. Only confirm calls clearAll, and it does so before hiding
 * the prompt. Dismiss and close just reset the flag, so nothing is cleared unless the user
 * confirms.
 */
@Composable
fun ClearAllDialog() {
    // viewModel() with no key returns the instance scoped to the nearest ViewModelStoreOwner, so
    // this is the same model every other composable here reads and writes.
    val model: OrderViewModel = viewModel()
    showDialog(
        visible = model.pendingDetailsVisible.value,
        message = stringResource(R.string.clear_all_tip),
        confirmText =  stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.common_cancel),
        onConfirm = {
            model.clearAll()
            model.pendingDetailsVisible.value = false
        },
        onCancel = {
            model.pendingDetailsVisible.value = false
        },
        onDismissRequest = {
            model.pendingDetailsVisible.value = false
        },
    )
}

/**
 * Centered placeholder for an empty list. It is a BoxScope extension so it can align itself to the
 * parent Box's center. isPending chooses only the message; both tabs use the same image.
 */
@Composable
fun BoxScope.EmptyOrderView(isPending:Boolean) {
    Column(
        modifier = Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_pending_empty),
            contentDescription = null,
            modifier = Modifier
                .width(164.dp)
                .height(124.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            text = if (isPending) stringResource(R.string.pending_empty) else stringResource(R.string.completed_empty),
            modifier = Modifier.padding(top = 11.dp),
            style = AppTypography.emptyText().copy(color = AppColors.grayText())
        )
    }
}

/**
 * Dropdown selector pinned to the middle bar's end edge, with its open state kept in
 * model.isFilterVisible. In the pending view (fetchMode 0) the chosen entry is stored in
 * selectedFilterTitle; otherwise it goes to selectedFilterKey. Each tab therefore keeps its own
 * selection, drawn from the same filterTitleIds list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BoxScope.FilterView() {
    val model: OrderViewModel = viewModel()
    ExposedDropdownMenuBox(
        expanded = model.isFilterVisible.value,
        onExpandedChange = {
            model.isFilterVisible.value = !model.isFilterVisible.value
        },
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .width(140.dp)
                .border(1.dp, AppColors.divider(), AppShapes.buttonShape())
                .background(AppColors.inputBackground(), AppShapes.buttonShape())
                .padding(12.dp, 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both stored selections hold entries taken from filterTitleIds, which is why the
            // chosen title is resolved through stringResource below.
            val title = if (model.fetchMode.value == 0) {
                model.selectedFilterTitle.value
            } else {
                model.orderTypeFilter.value
            }
            Text(
                text = stringResource(title),
                modifier = Modifier.weight(1f),
                style = AppTypography.inputText().copy(color = AppColors.primaryText())
            )
            // The arrow drawable follows the same isFilterVisible flag as the menu, so it points
            // up exactly while the menu is open.
            Image(
                painter = painterResource(
                    if (model.isFilterVisible.value) {
                        R.drawable.filter_arrow_up
                    } else R.drawable.filter_arrow_down
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp)
            )
        }
        // FilterDropDownMenuView receives the option resource ids and the selected index, and reports a tap by
        // its index. The handler first closes the menu, then stores filterTitleIds[it] in the
        // field for the current tab, then calls filterOrders so the list is rebuilt with the new
        // choice. Example: in the completed tab, tapping index 2 stores filterTitleIds[2] in
        // selectedFilterKey before filtering.
        FilterDropDownMenuView(
            expanded = model.isFilterVisible.value,
            onDismissRequest = {
                model.isFilterVisible.value = false
            },
            filterModelArray = model.filterTitleIds,
            onClick = {
                model.isFilterVisible.value = false
                if (model.fetchMode.value == 0) {
                    model.selectedFilterTitle.value = model.filterTitleIds[it]
                } else {
                    model.orderTypeFilter.value = model.filterTitleIds[it]
                }
                model.filterOrders()
            },
            selectedIndex = if (model.fetchMode.value == 0) {
                model.filterTitleIds.indexOf(model.selectedFilterTitle.value)
            } else {
                model.filterTitleIds.indexOf(model.orderTypeFilter.value)
            }
        )
    }
}

/**
 * Root layout: the top bar, then the middle bar, then the order list taking the remaining height.
 * The dialogs and the loading indicator are emitted after the Column rather than inside it, so
 * they do not take part in its vertical stacking.
 */
@Composable
fun MainPage() {
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MainPageTop()
        MainPageMid()
        MainPageOrders()
    }
    // All three dialogs are composed on every pass; each decides from its own model state whether
    // it is visible.
    ClearAllDialog()
    OrderAbnormalDialog()
    OrderTypeChangedDialog()
    mainLoadingIndicator()
}

/**
 * Middle bar stacked in one Box: an order count at the start, a centered pending/completed tab
 * group, and the filter at the end. In pending mode the count is pendingOrders.size followed by
 * UrgeView; in completed mode it is completedTotalCount. Either count is hidden entirely when it is
 * zero.
 */
@Composable
fun MainPageMid() {
    val model: OrderViewModel = viewModel()
    Box(
        modifier = Modifier
            .shadow(0.dp, ambientColor = AppColors.divider(), spotColor = AppColors.divider())
            .height(68.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        if (model.fetchMode.value == 0) {
            // The count reads pendingOrders while the list below reads pendingOrders, so the
            // two can show different numbers of orders.
            if (model.pendingOrders.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = model.pendingOrders.size.toString(),
                        style = AppTypography.countText().copy(color = AppColors.primary())
                    )
                    Text(
                        text = stringResource(R.string.orders_pending),
                        modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.countText().copy(color = AppColors.grayText())
                    )
                    UrgeView()
                }
            }
        } else {
            // completedTotalCount is a model value of its own, separate from pendingShowOrders, which
            // the completed list displays.
            if (model.completedTotalCount.value > 0) {
                Row {
                    Text(
                        text = model.completedTotalCount.value.toString(),
                        style = AppTypography.countText().copy(color = AppColors.primary())
                    )
                    Text(
                        text = stringResource(R.string.orders_completed),
                        modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.countText().copy(color = AppColors.grayText())
                    )
                }
            }
        }
        // The tab group aligns to the Box center independently of the count at CenterStart, so a
        // wider count never shifts the tabs. Two 110 dp tabs plus 4 dp of padding on each side
        // fill the 228 dp width exactly (110+110+4+4), and 36+4+4 matches the 44 dp height.
        Row(
            modifier = Modifier
                .width(228.dp)
                .height(44.dp)
                .clip(AppShapes.tabGroupShape())
                .background(AppColors.tabBackground())
                .padding(4.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(36.dp)
                    .clip(AppShapes.tabShape())
                    .background(if (model.fetchMode.value == 0) AppColors.primary() else AppColors.tabBackground())
                    .clickableNoIndication {
                        // The tab only calls the model; the highlight changes once the model
                        // updates fetchMode and this composable reads it again.
                        model.resetFetchMode()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.pending),
                    style = AppTypography.buttonText().copy(color = if (model.fetchMode.value == 0) Color.White else AppColors.tabText())
                )
            }
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(36.dp)
                    .clip(AppShapes.tabShape())
                    .background(if (model.fetchMode.value != 0) AppColors.primary() else AppColors.tabBackground())
                    .clickableNoIndication {
                        model.resetAndReload()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.completed),
                    style = AppTypography.buttonText().copy(color = if (model.fetchMode.value == 1) Color.White else AppColors.tabText())
                )
            }

        }
        // FilterView is a BoxScope extension, which lets it align itself to this Box's CenterEnd.
        FilterView()
    }
}

/**
 * Order list area. weight(1f) gives it all the height left after the top and middle bars, which is
 * why it is a ColumnScope extension and has to be called inside MainPage's Column.
 */
@Composable
fun ColumnScope.MainPageOrders() {
    val model: OrderViewModel = viewModel()
    Box(modifier = Modifier
        .weight(1f)
        .fillMaxWidth()
        .background(AppColors.pageBackground())
        ) {
        // Only modes 0 and 1 have branches; any other fetchMode leaves the Box with just its
        // background.
        when(model.fetchMode.value) {
            0 -> {
                // The pending branch shows the empty view whenever the filtered pending list is
                // empty, with no check of the loading state.
                if (model.pendingShowOrders.isEmpty()) {
                    EmptyOrderView(true)
                } else {
                    OrderView(true, model.pendingShowOrders)
                }
            }

            1 -> {
                // Three cases in the completed branch. An empty list while the shared
                // LoadingState loading flag is true renders nothing. An empty list
                // while idle renders the empty view. A non-empty list renders OrderView.
                if (model.displayedOrders.isEmpty() && LoadingState.showLoading().value) {
                    // Still loading: show neither the list nor the empty view
                } else if (model.displayedOrders.isEmpty()) {
                    EmptyOrderView(false)
                } else {
                    OrderView(false, model.displayedOrders)
                }
            }
        }

    }
}

/**
 * Top bar: settings and search icons with the inline search field on the left, a centered title
 * from model.appTitle, and a clear-all button on the right. The title aligns in the Box rather
 * than the Row, so it stays centered whether or not the search field is showing.
 */
@Composable
fun MainPageTop() {
    val model: OrderViewModel = viewModel()
    Box(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .background(AppColors.primary())
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_setting),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxHeight()
                    .width(20.dp)
                    .clickableNoIndication {
                        // ActivityUtils.startActivity launches SettingActivity without waiting for
                        // a result.
                        ActivityUtils.startActivity(SettingActivity::class.java)
                    },
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 24.dp)
                    .fillMaxHeight()
                    .width(20.dp)
                    .clickableNoIndication {
                        // The search icon only sets isNewOrderPending to true, the flag
                        // SearchInputView checks before drawing the field. Tapping it again while
                        // the field is open changes nothing.
                        model.isNewOrderPending.value = true
                    },
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside
            )
            // SearchInputView emits nothing while the flag is false, leaving only the two icons in
            // the row.
            SearchInputView()
        }

        Text(
            text = model.appTitle.value,
            modifier = Modifier.align(Alignment.Center),
            style = AppTypography.titleText().copy(color = Color.White)
        )

        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .width(72.dp)
                .height(32.dp)
                .background(Color.White, AppShapes.buttonShape())
                .align(Alignment.CenterEnd)
                .clickableNoIndication {
                    // This button only opens the confirmation; the actual clearing happens in
                    // ClearAllDialog's confirm handler.
                    model.pendingDetailsVisible.value = true
                },
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.clear_all),
                style = AppTypography.buttonText().copy(color = AppColors.primary()))
        }

    }
}

/**
 * Notice dialog for model.pendingCustomData, shown while abnormalAlertVisible is true. It builds
 * one line of text from the order type and a table/pick-up tag, then lists the order's dishes.
 * Back press, the close action and the OK button all reset the flag.
 */
@Composable
fun OrderAbnormalDialog() {
    val model: OrderViewModel = viewModel()
    CommonCloseableDialog(
        modifier = Modifier
            .width(380.dp)
            .heightIn(min = 262.dp, max = 480.dp),
        visible = model.abnormalAlertVisible.value,
        onDismissRequest = { model.abnormalAlertVisible.value = false },
        content = {
            Column(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.notice),
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .wrapContentSize(),
                    style = AppTypography.titleText().copy(color = AppColors.primaryText()),
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.size(24.dp))
                val item = model.pendingCustomData.value
                val table_num = item.table_num
                val pick_up_code = item.pick_up_code
                // Tag examples: table "A3" with code "12" gives "(A3,#12)"; an empty table gives
                // "(#12)"; an empty code gives "(A3)". The table check runs first, so it decides
                // when both fields are empty.
                val tip = when {
                    table_num.isEmpty() -> "(#$pick_up_code)"
                    pick_up_code.isEmpty() -> "($table_num)"
                    pick_up_code.isNotEmpty() && table_num.isNotEmpty() -> "($table_num,#$pick_up_code)"
                    else -> ""
                }
                // The message joins the localized type label, the tag, a comma and the cancel
                // notice text. For example, takeaway with code 12 and no table gives the takeaway
                // label + "(#12)," + the notice. Any order_type other than the four listed gives
                // an empty message, leaving only the title and the dish list.
                val content = when (item.order_type) {
                    ("self_pick_up") -> {
                        stringResource(R.string.filter_self_pick_up) + tip + "," + stringResource(
                            R.string.notice_cancel_tip
                        )
                    }

                    ("takeaway") -> {
                        stringResource(R.string.filter_takeaway) + tip + "," + stringResource(R.string.notice_cancel_tip)
                    }

                    ("delivery") -> {
                        stringResource(R.string.filter_delivery) + tip + "," + stringResource(R.string.notice_cancel_tip)
                    }

                    ("dine_in") -> {
                        stringResource(R.string.filter_dine_in) + tip + "," + stringResource(R.string.notice_cancel_tip)
                    }
                    else -> ""
                }

                Text(
                    text = content,
                    style = AppTypography.bodyText().copy(color = AppColors.primaryText()),
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.size(12.dp))
                // heightIn caps the dish list at 258 dp so a long order scrolls inside the dialog,
                // which is itself capped at 480 dp.
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .fillMaxWidth()
                        .heightIn(min = 18.dp, max = 258.dp),
                    contentPadding = PaddingValues(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Emits one row for each entry in item.dishes.
                    DishListContent(item)(this)
                }
                PrimaryButton(
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 40.dp)
                        .width(152.dp),
                    text = stringResource(R.string.ok),
                    onClick = {
                        model.abnormalAlertVisible.value = false
                    }
                )
            }
        }
    )

}

/**
 * Dialog driven by orderTypeChangedState: it is visible whenever that state is non-null. Both
 * confirm and close set the state back to null, and clearing it is what hides the dialog. The body
 * shows an optional target pick-up code, the new type and the original type (both formatted by
 * model.buildOrderTitle), the operator and the change time.
 */
@Composable
fun OrderTypeChangedDialog() {
    val model: OrderViewModel = viewModel()
    showDialog(
        visible = model.orderTypeChangedState.value != null,
        title = stringResource(R.string.notice_order_changes),
        confirmText = stringResource(R.string.got_it),
        arrangement = ButtonArrangement.Single,
        onConfirm = {
            model.orderTypeChangedState.value = null
        },
        onDismissRequest = {
            model.orderTypeChangedState.value = null
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp)
            ) {
                // The pick-up code row appears only when target_pick_up_code is neither null nor
                // empty, and the code is shown with a leading "#".
                val targetPickUpCode = model.orderTypeChangedState.value?.target_pick_up_code
                if (!targetPickUpCode.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            "#" + model.orderTypeChangedState.value!!.target_pick_up_code,
                            style = AppTypography.codeText().copy(color = AppColors.primaryText())
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(R.string.new_type),
                        style = AppTypography.rowText().copy(color = AppColors.primaryText())
                    )
                    // buildOrderTitle gets the type, table number and bar tab name. Any missing
                    // value is passed as an empty string through the elvis defaults. The new type
                    // uses the target_ fields, and the original type below uses the source_
                    // fields.
                    Text(
                        model.buildOrderTitle(
                            model.orderTypeChangedState.value?.target_type ?: "",
                            model.orderTypeChangedState.value?.target_table_num ?: "",
                            model.orderTypeChangedState.value?.target_bar_tab_name ?: ""
                        ),
                        style = AppTypography.rowText().copy(color = AppColors.primaryText())
                    )
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.divider()
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Rows below the divider use secondaryText, while the new type above uses
                    // primaryText.
                    Text(
                        stringResource(R.string.original_type),
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                    Text(
                        model.buildOrderTitle(
                            model.orderTypeChangedState.value?.source_type ?: "",
                            model.orderTypeChangedState.value?.source_table_num ?: "",
                            model.orderTypeChangedState.value?.source_bar_tab_name ?: ""
                        ),
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(R.string.operator),
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                    Text(
                        model.orderTypeChangedState.value?.operator ?: "",
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(R.string.change_time),
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                    // operate_at is displayed as received; no date formatting happens here.
                    Text(
                        model.orderTypeChangedState.value?.operate_at ?: "",
                        style = AppTypography.rowText().copy(color = AppColors.secondaryText())
                    )
                }
            }
        },
    )
}

/**
 * Inline search field, shown only while isNewOrderPending is true. Each keystroke writes
 * searchQuery and calls model.search right away, so results update as the user types. Done only
 * hides the keyboard and clears focus; it does not run a separate search.
 */
@Composable
fun RowScope.SearchInputView() {
    val model: OrderViewModel = viewModel()
    if (model.isNewOrderPending.value) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        val searchHint = stringResource(R.string.search_hint)
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .width(200.dp)
                .height(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // value and onValueChange both go through model.searchQuery, so the text lives in the
            // model. The field shows a new character only after the callback writes it back.
            BasicTextField(
                value = model.searchQuery.value,
                onValueChange = {
                    model.searchQuery.value = it
                    model.search()
                },
                singleLine = true,
                maxLines = 1,
                textStyle = AppTypography.inputText().copy(color = Color.White),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }),
                cursorBrush = SolidColor(Color.White),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.Companion.fillMaxWidth(),
                    ) {
                        // The placeholder is drawn only while the query is empty, and the inner
                        // text field is drawn over it.
                        if (model.searchQuery.value.isEmpty()) {
                            Text(
                                searchHint,
                                modifier = Modifier.padding(start = 8.dp),
                                style = AppTypography.inputText().copy(color = AppColors.placeholderText()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        innerTextField()
                        // The clear icon needs non-blank text. A query of only spaces such as "  "
                        // is neither empty nor non-blank, so it shows neither the placeholder nor
                        // the icon.
                        if (model.searchQuery.value.isNotBlank()) {
                            Image(
                                painter = painterResource(R.drawable.ic_common_input_clear),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterEnd)
                                    .clickableNoIndication {
                                        // Clearing does more than empty the text. It hides the
                                        // whole field by resetting isNewOrderPending and dismisses
                                        // the keyboard and focus. It then sets the query to "" and
                                        // calls search, so the list is recomputed with no query.
                                        model.isNewOrderPending.value = false
                                        keyboardController?.hide()
                                        focusManager.clearFocus()
                                        model.searchQuery.value = ""
                                        model.search()
                                    }
                            )
                        }
                    }
                }
            )
            // A white 1 dp line under the text acts as the field's underline.
            Divider(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(1.dp)
                    .fillMaxWidth(),
                color = Color.White
            )
        }
    }
}

/**
 * Urgent-order toggle shown next to the pending count, and only when countUrgeOrders() is above
 * zero. A tap flips isUrgeOnly and reruns filterOrders, and the icon uses its selected drawable
 * while isUrgeOnly is true. A badge with the count overlaps the icon's upper-right corner.
 */
@Composable
fun UrgeView() {
    val model: OrderViewModel = viewModel()
    val urgeSize = model.countUrgeOrders()
    if (urgeSize > 0) {
        // The lambda form of Modifier.offset reads this remembered state during placement,
        // starting from Offset.Zero. Its x and y are rounded to whole pixels.
        var offset by remember { mutableStateOf(Offset.Zero) }
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 24.dp)
                .wrapContentSize()
                .offset {
                    IntOffset(
                        offset.x.roundToInt(),
                        offset.y.roundToInt()
                    )
                }
                .clickableNoIndication {
                    model.isUrgeOnly.value = !model.isUrgeOnly.value
                    model.filterOrders()
                }) {
            // createRefs gives two references: one for the icon and one for the badge, which is
            // placed relative to the icon.
            val (urge, urgeBadge) = createRefs()
            Image(
                painter = painterResource(if (model.isUrgeOnly.value) R.drawable.ic_main_urge_select else R.drawable.ic_main_urge),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(urge) {

                    },
                contentScale = ContentScale.Crop,)
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(AppColors.badge(), AppShapes.badgeShape())
                    .constrainAs(urgeBadge) {
                        // With both sides of each axis constrained, ConstraintLayout centers the
                        // badge between its anchors. Vertically the anchors are 0 and 20-12=8 dp,
                        // so the 18 dp badge centers at 4 dp and its top sits at -5 dp.
                        // Horizontally the anchors are 12 and 20 dp, so it centers at 16 dp and
                        // spans 7 to 25 dp. The badge therefore sticks out 5 dp above the 20 dp
                        // icon and 5 dp past its end.
                        top.linkTo(urge.top, margin = 0.dp)
                        start.linkTo(urge.start, margin = 12.dp)
                        end.linkTo(urge.end, margin = 0.dp)
                        bottom.linkTo(urge.bottom, margin = 12.dp)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The badge text calls countUrgeOrders again instead of reusing urgeSize.
                Text(
                    model.countUrgeOrders().toString(),
                    style = AppTypography.buttonText().copy(color = Color.White),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

}
