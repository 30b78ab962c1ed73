/*
 * Builds the main order screen in Jetpack Compose: a top bar with settings, search and clear-all
 * actions, a middle bar with order counts, pending/completed tabs, an urge toggle and a filter
 * dropdown, then the order area, three dialogs and a bottom bar. Every composable fetches
 * OrderViewModel through viewModel(), which returns one shared instance per ViewModelStoreOwner,
 * so all of them read and write the same state holders. Clicks mostly write those states (tab
 * index, dialog flags, search text, filter labels) and sometimes call reloadOrders, searchOrders,
 * filterOrders or clearAll. Compose then recomposes whatever reads the changed state. Each dialog
 * is composed by mainPage on every pass and shows or hides itself from a view-model flag.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.text.*
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.draw.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.layout.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.text.style.*
import androidx.compose.ui.unit.*
import androidx.constraintlayout.compose.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.soldania.kds.R
import com.soldania.kds.common.ButtonArrangement
import com.soldania.kds.order.OrderViewModel
import com.fensaren.project_common.ext.clickableNoIndication
import components.BottomBarView
import app.common.dialog.CommonCloseableDialog
import app.common.dialog.CommonDialog
import app.common.dialog.PrimaryButton
import theme.AppColors
import theme.AppShapes
import theme.AppTypography
import kotlin.math.roundToInt

/**
 * Entry composable of the page. The dialogs and BottomBarView are emitted after the Column,
 * outside it, so they are not stacked under the orders. Each dialog is composed here
 * unconditionally and decides its own visibility from view-model state.
 */
@Composable
fun mainPage() {
    // The order of children matters: top bar, middle bar, then mainPageOrders. mainPageOrders uses
    // ColumnScope.weight(1f), so it fills whatever height the two fixed-height bars leave.
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 顶部
        mainPageTop()

        // 中间部分
        mainPageMid()

        // 订单
        mainPageOrders()
    }

    // 一键划掉
    showClearAllDialog()

    // 异常单
    orderAbnormalDialog()

    // 订单类型变化
    orderTypeChangedDialog()

    //底部
    BottomBarView()
}

/**
 * 顶部
 */
@Composable
fun mainPageTop() {
    // Same OrderViewModel instance as the rest of the page, so the flags set here (seatOrderState,
    // showAllState) are the ones other composables read.
    val viewModel: OrderViewModel = viewModel()
    // The 52dp bar layers three children in one Box: the settings/search row at the start, the
    // device name centred on the whole bar, and the clear-all button aligned to the end.
    Box(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .background(AppColors.primary()),
        contentAlignment = Alignment.TopStart
    ) {
        // 设置
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_setting),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxHeight()
                    .width(20.dp)
                    .clickableNoIndication(action = {}),
                contentScale = ContentScale.Inside,
                alignment = Alignment.Center
            )

            // 搜索
            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 24.dp)
                    .fillMaxHeight()
                    .width(20.dp)
                    .clickableNoIndication(action = {
                        viewModel.seatOrderState.value = true
                    }),
                contentScale = ContentScale.Inside,
                alignment = Alignment.Center,
            )

            // Sits in the same Row after the search icon. It renders nothing until the search
            // icon's click sets seatOrderState to true.
            searchInputView()
        }


        // 设备名称
        Text(
            text = viewModel.deviceNameState.value,
            modifier = Modifier.align(Alignment.Center),
            style = AppTypography.title().copy(color = Color.White),
        )


        // 一键踢掉
        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .width(72.dp)
                .height(32.dp)
                .background(Color.White, AppShapes.button())
                .align(Alignment.CenterEnd)
                .clickableNoIndication(action = {
                    viewModel.showAllState.value = true
                }),
            contentAlignment = Alignment.Center
        ) {
            // This button only raises showAllState. The actual clearing runs in
            // showClearAllDialog's confirm action, so nothing is removed without confirmation.
            Text(
                text = stringResource(R.string.clear_all),
                style = AppTypography.tabLabel().copy(color = AppColors.primary()),
            )
        }
    }
}

/**
 * 中间部分
 */
@Composable
fun mainPageMid() {
    // Shared view model. seatIndexState selects both the count shown on the left and which tab is
    // highlighted in the centre.
    val viewModel: OrderViewModel = viewModel()
    // The 68dp bar holds three children in one Box: the count label at CenterStart, the tab group
    // at Center, and the filter dropdown at CenterEnd through filterView's own alignment.
    Box(
        modifier = Modifier
            .shadow(0.dp, ambientColor = AppColors.divider(), spotColor = AppColors.divider())
            .height(68.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Index 0 is the pending tab. Any other value falls into the else branch, and the label is
        // hidden entirely when the relevant collection is empty.
        if (viewModel.seatIndexState.value == 0) {
            // 待完成
            if (viewModel.allOrders.size > 0) {
                // The pending row shows allOrders.size, the pending label and then urgeView.
                // urgeView adds its badge only when some orders are urged.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = viewModel.allOrders.size.toString(),
                        style = AppTypography.count().copy(color = AppColors.primary())
                    )
                    Text(
                        text = stringResource(R.string.orders_pending),
                        modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.count().copy(color = AppColors.textSecondary())
                    )

                    // 催单
                    urgeView()
                }
            }
        } else {
            // 已完成
            if (viewModel.pendingOrders.size > 0) {
                // The second tab's row shows pendingOrders.size with the completed label and has
                // no urge toggle. It is hidden when pendingOrders is empty.
                Row(
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = viewModel.pendingOrders.size.toString(),
                        style = AppTypography.count().copy(color = AppColors.primary())
                    )
                    Text(
                        text = stringResource(R.string.orders_completed),
                        modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.count().copy(color = AppColors.textSecondary())
                    )
                }
            }
        }

        // 待完成/已完成按钮
        Row(
            modifier = Modifier
                .width(228.dp)
                .height(44.dp)
                .clip(AppShapes.tabGroup())
                .background(AppColors.tabBackground())
                .padding(4.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // 待完成
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(36.dp)
                    .clip(AppShapes.tab())
                    .background(if (viewModel.seatIndexState.value == 0) AppColors.primary() else AppColors.tabBackground())
                    .clickableNoIndication(action = {
                        viewModel.seatIndexState.value = 0
                        viewModel.reloadOrders()
                    }),
                contentAlignment = Alignment.Center
            ) {
                // Pending tab. Its click sets the index to 0 and then calls reloadOrders. Its
                // background and text colour both turn primary/white only when seatIndexState ==
                // 0.
                Text(
                    stringResource(R.string.pending),
                    style = AppTypography.tabLabel()
                        .copy(color = if (viewModel.seatIndexState.value == 0) Color.White else AppColors.textUnselected())
                )
            }

            // 已完成
            Box(
                modifier = Modifier
                    .width(110.dp)
                    .height(36.dp)
                    .clip(AppShapes.tab())
                    .background(if (viewModel.seatIndexState.value != 0) AppColors.primary() else AppColors.tabBackground())
                    .clickableNoIndication(action = {
                        viewModel.seatIndexState.value = 1
                    }),
                contentAlignment = Alignment.Center
            ) {
                // Completed tab. Its click sets the index to 1 without calling reloadOrders. Its
                // background tests != 0 while its text tests == 1, and the two agree while the
                // index is only ever 0 or 1.
                Text(
                    stringResource(R.string.completed),
                    style = AppTypography.tabLabel()
                        .copy(color = if (viewModel.seatIndexState.value == 1) Color.White else AppColors.textUnselected())
                )
            }
        }

        // 筛选
        filterView()
    }
}

/**
 * 待完成、已完成筛选
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BoxScope.filterView() {
    // Shared view model. searchingState holds whether this dropdown menu is open, and each tab
    // keeps its own selected filter.
    val viewModel: OrderViewModel = viewModel()
    // The menu box is bound to searchingState. onExpandedChange ignores its argument and flips the
    // current value, so each tap on the anchor opens or closes the menu.
    ExposedDropdownMenuBox(
        expanded = viewModel.searchingState.value,
        onExpandedChange = {
            viewModel.searchingState.value = !viewModel.searchingState.value
        },
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 16.dp),
    ) {
        // 「筛选」按钮
        Row(
            modifier = Modifier
                .height(32.dp)
                .width(140.dp)
                .border(1.dp, AppColors.divider(), AppShapes.button())
                .background(AppColors.filterBackground(), AppShapes.button())
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // filterLabelState and completedFilterState hold string resource ids, not text, so the
            // label is resolved here. Switching tabs shows the other tab's stored choice, e.g. the
            // pending filter stays selected while browsing completed orders.
            val text = stringResource(
                if (viewModel.seatIndexState.value == 0) viewModel.filterLabelState.value else viewModel.completedFilterState.value
            )
            // weight(1f) lets the label take all width left in the 140dp button after padding,
            // pushing the 16dp arrow to the right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                style = AppTypography.body().copy(color = AppColors.textPrimary()),
            )

            // 箭头
            Image(
                painter = painterResource(
                    when {
                        // The arrow points up while the menu is open and down otherwise, driven by
                        // the same searchingState as the menu.
                        viewModel.searchingState.value -> R.drawable.filter_arrow_up
                        else -> R.drawable.filter_arrow_down
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp),
            )
        }

        // The selected position is found by indexOf over filterTitleResIds. If the stored id is
        // the third entry the index is 2. If the id is not in the list, indexOf yields -1 and that
        // value is passed on.
        val selectedIndex = if (viewModel.seatIndexState.value == 0) {
            viewModel.filterTitleResIds.indexOf(viewModel.filterLabelState.value)
        } else {
            viewModel.filterTitleResIds.indexOf(viewModel.completedFilterState.value)
        }
        // Options are resource ids. Both tabs pick from the same filterTitleResIds list, and every
        // dismissal or selection sets searchingState to false, closing the menu.
        FilterDropDownMenu(
            onDismiss = {
                viewModel.searchingState.value = false
            },
            expanded = viewModel.searchingState.value,
            options = viewModel.filterTitleResIds,
            onOptionSelect = { index ->
                if (viewModel.seatIndexState.value == 0) {
                    // On the pending tab the chosen id goes to filterLabelState, leaving the
                    // completed tab's choice untouched.
                    viewModel.filterLabelState.value = viewModel.filterTitleResIds[index]
                } else {
                    // On any other tab index the chosen id is stored in completedFilterState.
                    viewModel.completedFilterState.value = viewModel.filterTitleResIds[index]
                }
                viewModel.searchingState.value = false
            },
            selectedIndex = selectedIndex
        )
    }
}

/**
 * 订单
 */
@Composable
fun ColumnScope.mainPageOrders() {
    // Shared view model. The tab index chosen in mainPageMid decides which show list is rendered
    // here.
    val viewModel: OrderViewModel = viewModel()
    // weight(1f) is why this function needs ColumnScope: the box stretches over the height left
    // below the two bars.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(AppColors.pageBackground()),
        contentAlignment = Alignment.TopStart
    ) {
        // Only indexes 0 and 1 have branches. Any other value leaves the box empty.
        when (viewModel.seatIndexState.value) {
            0 -> {
                // pendingShowList is what the pending tab renders. When it is empty, the
                // placeholder replaces the list.
                if (viewModel.pendingShowList.isEmpty()) {
                    emptyOrderView(true)
                } else {
                    // The Boolean tells orderView it is rendering pending orders.
                    orderView(true, viewModel.pendingShowList)
                }
            }

            // Completed tab: same empty/non-empty split, but over completedShowList.
            1 -> {
                if (viewModel.completedShowList.isEmpty()) {
                    // false selects the completed-orders placeholder text.
                    emptyOrderView(false)
                } else {
                    // false tells orderView it is rendering completed orders.
                    orderView(false, viewModel.completedShowList)
                }
            }
        }
    }
}

/**
 * 一键清除弹窗
 */
@Composable
fun showClearAllDialog() {
    // Shared view model. The dialog is driven by showAllState, which the top bar's clear-all
    // button sets.
    val viewModel: OrderViewModel = viewModel()
    // Visibility is read from showAllState on each recomposition, so setting the flag false in any
    // action closes the dialog.
    val showAllSate = viewModel.showAllState.value
    // stringResource must run during composition, so all three texts are resolved here rather than
    // inside the click lambdas.
    val clearAllTip = stringResource(R.string.clear_all_tip)
    val cancel = stringResource(R.string.common_cancel)
    val confirm = stringResource(R.string.common_confirm)
    // Confirm calls clearAll before lowering the flag. Cancel (neutral) and close only lower
    // showAllState and leave the orders as they are.
    CommonDialog.showDialog(showAllSate,
        content = clearAllTip,
        confirmText = confirm,
        cancelText = cancel,
        confirmAction = {
            viewModel.clearAll()
            viewModel.showAllState.value = false
        },
        neutralAction = { viewModel.showAllState.value = false },
        closeAction = { viewModel.showAllState.value = false })
}

/**
 * 异常单弹窗
 */
@Composable
fun orderAbnormalDialog() {
    // Shown while hasNewDishState is true. The close action and the OK button both set it to
    // false, which is the only way this function hides the dialog.
    val viewModel: OrderViewModel = viewModel()
    CommonCloseableDialog.commonCloseableDialog(
        modifier = Modifier
            .width(380.dp)
            .heightIn(min = 262.dp, max = 480.dp),
        visible = viewModel.hasNewDishState.value,
        onClick = {
            viewModel.hasNewDishState.value = false
        },
        isShowBottomInset = true,
        content = {
            Column(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title row, inset 40dp on each side and centred.
                Text(
                    text = stringResource(R.string.notice),
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .wrapContentSize(),
                    style = AppTypography.title().copy(color = AppColors.textPrimary()),
                    textAlign = TextAlign.Center
                )

                // 24dp gap between the title and the cancellation message.
                Spacer(modifier = Modifier.size(24.dp))

                // 提示文案
                val customData = viewModel.customDataState.value
                // Starts empty and is filled only for the four order_type values handled below.
                // Any other type leaves the message blank.
                var cancelOrder = ""
                // Builds the suffix from table number and pick-up code. Table "A3" with no code
                // gives "(A3)". No table with code "12" gives "(#12)". Both present gives
                // "(A3,#12)". When both are empty the first branch matches and yields "(#)".
                val text = when {
                    customData.table_num.isEmpty() -> "(#" + customData.pick_up_code + ")"
                    customData.pick_up_code.isEmpty() -> "(" + customData.table_num + ")"
                    customData.pick_up_code.isNotEmpty() && customData.table_num.isNotEmpty() -> "(" + customData.table_num + ",#" + customData.pick_up_code + ")"
                    else -> ""
                }
                // Message = localized order-type label + suffix + "," + the cancel tip. For a
                // takeaway order with code 12, that is the takeaway label, "(#12)", a comma, then
                // the tip.
                when (customData.order_type) {
                    "self_pick_up" -> cancelOrder =
                        stringResource(R.string.filter_self_pick_up) + text + "," + stringResource(
                            R.string.notice_cancel_tip
                        )

                    "takeaway" -> cancelOrder =
                        stringResource(R.string.filter_takeaway) + text + "," + stringResource(R.string.notice_cancel_tip)

                    "delivery" -> cancelOrder =
                        stringResource(R.string.filter_delivery) + text + "," + stringResource(R.string.notice_cancel_tip)

                    "dine_in" -> cancelOrder =
                        stringResource(R.string.filter_dine_in) + text + "," + stringResource(R.string.notice_cancel_tip)
                }


                // Centred message built from the order type and the identifier suffix.
                Text(
                    text = cancelOrder,
                    style = AppTypography.dialogMessage().copy(color = AppColors.textPrimary()),
                    textAlign = TextAlign.Center
                )

                // The dish list below is capped between 18dp and 258dp high and scrolls past that.
                // It is filled by addDishItems from the same customData.
                Spacer(modifier = Modifier.size(12.dp))

                // 异常单菜品清单
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 40.dp)
                        .fillMaxWidth()
                        .heightIn(min = 18.dp, max = 258.dp),
                    contentPadding = PaddingValues(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ((this as androidx.compose.foundation.lazy.LazyListScope)).addDishItems(customData)
                }

                // 底部按钮
                PrimaryButton(
                    text = stringResource(R.string.ok),
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 40.dp)
                        .width(152.dp),
                    onClick = {
                        viewModel.hasNewDishState.value = false
                    }
                )
            }
        }
    )
}

/**
 * 搜索框
 */
@Composable
fun RowScope.searchInputView() {
    // Shared view model. seatOrderState decides whether the search field exists, and
    // searchTextState holds its text.
    val viewModel: OrderViewModel = viewModel()
    // The whole field is composed only while seatOrderState is true. When it is false the field,
    // its focus and its keyboard handling leave the composition.
    if (viewModel.seatOrderState.value) {
        // CompositionLocals can only be read during composition, so the keyboard controller and
        // focus manager are captured here for the onDone callback. The keyboard controller may be
        // null, hence the safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        // Resolved here because decorationBox is itself composable but is cleaner fed a ready
        // string.
        val placeholder = stringResource(R.string.search_hint)
        // Fixed 200x32dp column: the text field on top and a 1dp white underline below it.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .width(200.dp)
                .height(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // 输入框
            BasicTextField(
                value = viewModel.searchTextState.value,
                onValueChange = {
                    viewModel.searchTextState.value = it
                    viewModel.searchOrders()
                },
                textStyle = AppTypography.body().copy(color = Color.White),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }),
                singleLine = true,
                maxLines = 1,
                cursorBrush = SolidColor(Color.White),  //光标颜色
                decorationBox = { innerTextField ->

                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // 空文案
                        if (viewModel.searchTextState.value.isEmpty()) {
                            // The placeholder is drawn only while the text is empty. It shares the
                            // Box with the inner field, so the typed text appears in its place.
                            Text(
                                text = placeholder,
                                modifier = Modifier.padding(start = 8.dp),
                                style = AppTypography.body().copy(color = AppColors.hint()),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        // BasicTextField's decorationBox must call innerTextField exactly once, or
                        // the editable text is not shown.
                        innerTextField()

                        // 清除
                        if (viewModel.searchTextState.value.isNotBlank()) {
                            // The clear icon appears only for non-blank text, so "  " shows
                            // neither placeholder nor clear icon. Clicking it empties the text and
                            // reruns searchOrders, the same path as typing.
                            Image(
                                painter = painterResource(R.drawable.ic_common_input_clear),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterEnd)
                                    .clickableNoIndication(action = {
                                        viewModel.searchTextState.value = ""
                                        viewModel.searchOrders()
                                    }),
                            )
                        }
                    }
                }
            )

            // 线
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
 * 空订单View
 */
@Composable
fun BoxScope.emptyOrderView(isPending: Boolean) {
    // Centred inside the orders box. Both tabs use the same illustration, and only the message
    // differs.
    Column(
        modifier = Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标
        Image(
            painter = painterResource(R.drawable.ic_pending_empty),
            contentDescription = null,
            modifier = Modifier
                .width(164.dp)
                .height(124.dp),
            contentScale = ContentScale.Crop
        )

        // isPending picks between the pending and completed empty-state strings.
        Text(
            text = if (isPending) {
                stringResource(R.string.pending_empty)
            } else {
                stringResource(R.string.completed_empty)
            },
            modifier = Modifier.padding(top = 11.dp),
            style = AppTypography.emptyTip().copy(color = AppColors.textSecondary()),
        )
    }
}

/**
 * 订单类型变化
 */
@Composable
fun orderTypeChangedDialog() {
    // Shared view model. The dialog shows while orderTypeChangedState is non-null, and both the
    // single button and close action reset it to null.
    val viewModel: OrderViewModel = viewModel()

    // Single-button dialog: confirm and close both clear the state, so the next non-null value
    // shows the dialog again.
    CommonDialog.showDialog(
        visible = viewModel.orderTypeChangedState.value != null,
        title = stringResource(R.string.notice_order_changes),
        confirmText = stringResource(R.string.got_it),
        buttonArrangement = ButtonArrangement.Single,
        confirmAction = {
            viewModel.orderTypeChangedState.value = null
        },
        closeAction = {
            viewModel.orderTypeChangedState.value = null
        },
        extraContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Read once into a local. Every field access below stays null-safe and falls back
                // to "", so a null value produces empty rows rather than a crash.
                val value = viewModel.orderTypeChangedState.value
                // A null value makes value?.target_pick_up_code null and isNullOrEmpty true, so
                // the code row is skipped. The row appears only for a non-empty code, e.g. "#12".
                if (!value?.target_pick_up_code.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The !! is reached only after the check above proved the state non-null
                        // with a non-empty code.
                        Text(
                            "#" + viewModel.orderTypeChangedState.value!!.target_pick_up_code,
                            style = AppTypography.pickUpCode().copy(color = AppColors.textPrimary())
                        )
                    }
                }

                // "New type" row: getOrderTitle gets the target type, table number and bar-tab
                // name, each defaulting to "".
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        stringResource(R.string.new_type),
                        style = AppTypography.dialogRow().copy(color = AppColors.textPrimary())
                    )
                    Text(
                        viewModel.getOrderTitle(
                            value?.target_type ?: "",
                            value?.target_table_num ?: "",
                            value?.target_bar_tab_name ?: ""
                        ),
                        style = AppTypography.dialogRow()
                            .copy(color = AppColors.textPrimary())
                    )
                }
                // The divider separates the new type from the original-type, operator and time
                // rows, which use the tertiary colour.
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
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Original type label; its value is built from the source_* fields the same
                    // way as the new type.
                    Text(
                        stringResource(R.string.original_type),
                        style = AppTypography.dialogRow().copy(color = AppColors.textTertiary())
                    )
                    // Same getOrderTitle call as the new-type row, fed the source fields.
                    Text(
                        viewModel.getOrderTitle(
                            value?.source_type ?: "",
                            value?.source_table_num ?: "",
                            value?.source_bar_tab_name ?: ""
                        ),
                        style = AppTypography.dialogRow()
                            .copy(color = AppColors.textTertiary())
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Operator row shows the operator as given, or "" when absent.
                    Text(
                        stringResource(R.string.operator),
                        style = AppTypography.dialogRow().copy(color = AppColors.textTertiary())
                    )
                    Text(
                        value?.operator ?: "",
                        style = AppTypography.dialogRow()
                            .copy(color = AppColors.textTertiary())
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Change-time row shows operate_at unformatted, or "" when absent.
                    Text(
                        stringResource(R.string.change_time),
                        style = AppTypography.dialogRow().copy(color = AppColors.textTertiary())
                    )
                    Text(
                        value?.operate_at ?: "",
                        style = AppTypography.dialogRow()
                            .copy(color = AppColors.textTertiary())
                    )
                }
            }
        }
    )
}

/**
 * 催单
 */
@Composable
fun urgeView() {
    // Shared view model. urgeOnlyState holds whether only urged orders are listed.
    val viewModel: OrderViewModel = viewModel()
    // The toggle and badge appear only when countUrgeOrders() is above zero. The count is computed
    // again for the badge text, so it runs twice per composition.
    if (viewModel.countUrgeOrders() > 0) {
        val offset by remember { mutableStateOf(Offset.Zero) }

        // Each click flips urgeOnlyState and then calls filterOrders. The flag is written first,
        // so the new value is already set when filtering runs.
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 24.dp)
                .wrapContentSize()
                .offset { IntOffset(offset.x.roundToInt(), offset.y.roundToInt()) }
                .clickableNoIndication {
                    viewModel.urgeOnlyState.value = !viewModel.urgeOnlyState.value
                    viewModel.filterOrders()
                },
        ) {
            // Two references: icon for the 20dp urge image, number for the count badge.
            val (icon, number) = createRefs()


            //图标
            Image(
                painter = painterResource(
                    if (viewModel.urgeOnlyState.value) R.drawable.ic_main_urge_select else R.drawable.ic_main_urge,
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(icon) {
                        // The icon is pinned to the layout's top-start corner.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    },
                contentScale = ContentScale.Crop,
            )

            // The 18dp badge is anchored to the icon's bottom and start edges, so it overlaps the
            // icon's lower-left area instead of sitting beside it.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(AppColors.badge(), AppShapes.badge())
                    .constrainAs(number) {
                        bottom.linkTo(icon.bottom)
                        start.linkTo(icon.start)
                    },
                contentAlignment = Alignment.Center
            ) {
                // Shows the urged-order count inside the badge, e.g. "3" when three orders are
                // urged.
                Text(
                    viewModel.countUrgeOrders().toString(),
                    style = AppTypography.tabLabel().copy(color = Color.White),
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}
