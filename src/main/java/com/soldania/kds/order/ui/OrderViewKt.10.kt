/*
 * Builds the option section of an order card from a specification name, modifier and add-on
 * groups, and pizza portions. Modifier and add-on groups are first converted into option items,
 * and any group that yields no items is dropped, so input with no content draws nothing, not even
 * the top spacer. With group titles on, each group gets its own heading and its own
 * OrderCardViewOptions call. With titles off, the specification, modifiers and add-ons are merged
 * into a single call. Pizza portions are drawn after either layout, each with an optional icon
 * header followed by its toppings.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.GroupExtraOptionModel
import com.soldania.kds.data.order.model.GroupPortionModel
import com.soldania.kds.setting.DisplaySettings
import app.common.PizzaPortionIcon
import theme.optionTextStyle

// Draws the option groups of an order card: specification, modifiers, add-ons and pizza toppings.
@Composable
fun OrderCardViewOptionItem(
    specName: String = "",
    foregroundColor: Color,
    groupExtraOptionList: List<GroupExtraOptionModel>,
    groupExtraNeedingList: List<GroupExtraOptionModel>,
    groupPortionList: List<GroupPortionModel>? = null,
    showPanel: Boolean,
    showOption: Boolean,
    marginTop: Dp,
    itemSales: Int = 0,
    showGroupTitle: Boolean = false,
    lineHeight: Dp = 256.dp,
    showSpecTitle: Boolean = true,
    displaySettings: DisplaySettings = DisplaySettings(),
) {
    // The specification shows only when a name is given and it is not "Default" in any letter
    // case. For example, "default" or "DEFAULT" hides it, while "Large" shows.
    val isShowSpecification = specName.isNotEmpty() && !specName.equals("Default", ignoreCase = true)
    // Each group becomes a title-to-items pair, and items whose conversion returns null are
    // skipped.
    val groupModifiers = groupExtraOptionList.mapNotNull { group ->
        val items = group.list.mapNotNull { it.toOptionItem(KdsOptionType.MODIFIER) }
        // A group left with no items is removed entirely, so no heading is drawn for a group that
        // has no options under it.
        if (items.isEmpty()) null else group.name to items
    }
    // The same filtering as for modifiers applies here, but items are typed as add-ons.
    val groupAddOns = groupExtraNeedingList.mapNotNull { group ->
        val items = group.list.mapNotNull { it.toOptionItem(KdsOptionType.ADD_ON) }
        if (items.isEmpty()) null else group.name to items
    }
    // Every options call receives showDetail, which is true when either panel display or option
    // display is requested.
    val showDetail = showPanel || showOption
    // hasContent guards the whole section, so the top margin appears only when something follows
    // it. A non-empty portion list counts as content even if its portions hold no toppings.
    val hasContent = isShowSpecification ||
            groupModifiers.isNotEmpty() ||
            groupAddOns.isNotEmpty() ||
            !(groupPortionList.isNullOrEmpty())

    if (hasContent) {
        Spacer(modifier = Modifier.height(marginTop))

        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (showGroupTitle) {
                if (isShowSpecification) {
                    // showSpecTitle controls only the heading; the specification item itself is
                    // still drawn.
                    if (showSpecTitle) {
                        OrderCardViewOptionTitle(
                            stringResource(R.string.option_title_specification),
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        listOf(
                            KdsOptionItem(
                                nameDetail = specName,
                                type = KdsOptionType.SPECIFICATION,
                            )
                        ),
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }

                // A group with an empty name still draws its options, just without a heading.
                groupModifiers.forEach { (title, options) ->
                    if (title.isNotEmpty()) {
                        OrderCardViewOptionTitle(
                            title,
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        options,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }

                groupAddOns.forEach { (title, options) ->
                    if (title.isNotEmpty()) {
                        OrderCardViewOptionTitle(
                            title,
                            showPanel
                        )
                    }
                    OrderCardViewOptions(
                        options,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }
            } else {
                // Order is kept as the specification first, then all modifiers, then all add-ons,
                // in group order. For example, spec "Large", modifiers [A] and add-ons [B, C] give
                // one list: [Large, A, B, C].
                val compactOptions = buildList {
                    if (isShowSpecification) {
                        add(
                            KdsOptionItem(
                                nameDetail = specName,
                                type = KdsOptionType.SPECIFICATION,
                            )
                        )
                    }
                    groupModifiers.forEach { (_, options) -> addAll(options) }
                    groupAddOns.forEach { (_, options) -> addAll(options) }
                }
                // This list is empty when only portions exist, and in that case the call is
                // skipped.
                if (compactOptions.isNotEmpty()) {
                    OrderCardViewOptions(
                        compactOptions,
                        itemSales,
                        showPanel,
                        showDetail,
                        foregroundColor,
                        lineHeight,
                        displaySettings,
                    )
                }
            }

            // Portions are drawn in both the titled and the compact layout, always below the other
            // options.
            if (!groupPortionList.isNullOrEmpty()) {
                // The header row with icon and name is drawn only when the icon is non-null. A
                // portion without an icon shows no name, and its toppings are not indented.
                groupPortionList.forEach { groupPortion ->
                    if (groupPortion.icon != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            PizzaPortionIcon(groupPortion.icon, foregroundColor)
                            Text(
                                text = groupPortion.name,
                                style = optionTextStyle.copy(
                                    color = foregroundColor,
                                    fontSize = displaySettings.optionFontSize.sp
                                )
                            )
                        }
                    }
                    // The 22 dp start padding indents toppings under the icon header only when
                    // that header exists.
                    Column(
                        modifier = Modifier.padding(start = if (groupPortion.icon != null) 22.dp else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // With titles on, toppings are grouped by group_name, and groupBy keeps
                        // both the first-seen order of names and the topping order within each
                        // group. With titles off, all toppings stay in one unnamed group, so no
                        // heading is drawn.
                        val toppingGroups = if (showGroupTitle) {
                            groupPortion.toppingTagInfoList
                                .groupBy { it.group_name }
                                .map { group -> group.key to group.value }
                        } else {
                            listOf("" to groupPortion.toppingTagInfoList)
                        }
                        // Names that are empty or whitespace-only get no heading, but their
                        // toppings still draw.
                        toppingGroups.forEach { (groupName, toppings) ->
                            if (showGroupTitle && groupName.isNotBlank()) {
                                OrderCardViewOptionTitle(
                                    groupName,
                                    showPanel
                                )
                            }
                            // Each topping's value becomes the displayed name of a pizza-topping
                            // item.
                            OrderCardViewOptions(
                                toppings.map {
                                    KdsOptionItem(
                                        nameDetail = it.value,
                                        type = KdsOptionType.PIZZA_TOPPING,
                                    )
                                },
                                itemSales,
                                showPanel,
                                showDetail,
                                foregroundColor,
                                lineHeight,
                                displaySettings,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Passes both arguments straight to setFlagState, unchanged and in the same order.
 */
fun setFlagState2(stateFlag: MutableState<Boolean>, showFlag: Boolean) {
    setFlagState(stateFlag, showFlag)
}
