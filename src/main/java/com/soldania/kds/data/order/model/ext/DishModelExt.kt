/*
 * Groups a dish's selected pizza toppings into labelled portion groups.
 * getSelectToppingGroupByPortion first folds the raw entries into one MergedToppingValue per
 * value_id, collecting each distinct portion that topping was placed on. It then compares those
 * portions with the merge table from getPortionUnit2CanMergeMap, chosen by portion_type, and files
 * a ToppingTagInfo under the key that exactly covers them. Last, it emits one GroupPortionModel
 * per non-empty key, in table order, labelled from portionUnit2LabelMap.
 */
package com.soldania.kds.data.order.model.ext

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.ExtraOptionModel
import com.soldania.kds.data.order.model.GroupPortionModel
import com.soldania.kds.data.order.model.PizzaBuildingInfo
import com.soldania.kds.data.order.model.PizzaPortion

/**
 * Portion unit to label map
 */
private val portionUnit2LabelMap = mapOf(
    PizzaPortion.WHOLE.value to "Whole",
    PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT.value to "TL + TR + BL",
    PizzaPortion.TOP_LEFT_BOTTOM_LEFT_BOTTOM_RIGHT.value to "TL + BL + BR",
    PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT.value to "TL + TR + BR",
    PizzaPortion.TOP_RIGHT_BOTTOM_LEFT_BOTTOM_RIGHT.value to "TR + BL + BR",
    PizzaPortion.LEFT.value to "Left",
    PizzaPortion.RIGHT.value to "Right",
    PizzaPortion.TOP_HALF.value to "Top",
    PizzaPortion.BOTTOM_HALF.value to "Bottom",
    PizzaPortion.TOP_LEFT_BOTTOM_RIGHT.value to "TL + BR",
    PizzaPortion.TOP_RIGHT_BOTTOM_LEFT.value to "BL + TR",
    PizzaPortion.TOP_LEFT.value to "TL",
    PizzaPortion.BOTTOM_LEFT.value to "BL",
    PizzaPortion.TOP_RIGHT.value to "TR",
    PizzaPortion.BOTTOM_RIGHT.value to "BR",
)

/**
 * Portion unit to the portion units it can be merged from
 */
private fun getPortionUnit2CanMergeMap(portionType: Int?): Map<String, List<String>> {
    // Portion type 1 splits the pizza only into halves, so a whole pizza is recognised as left
    // plus right; any other value, null included, uses the quadrant table below.
    if (portionType == 1) {
        return mapOf(
            PizzaPortion.WHOLE.value to listOf(PizzaPortion.LEFT.value, PizzaPortion.RIGHT.value),
            PizzaPortion.LEFT.value to listOf(PizzaPortion.LEFT.value),
            PizzaPortion.RIGHT.value to listOf(PizzaPortion.RIGHT.value)
        )

    } else {
        // Each key lists the quadrants that together make it up, and single quadrants map to
        // themselves so a one-quadrant topping still finds a group. No two keys list the same set,
        // so a topping's portions match at most one key. Key order here also sets the order of the
        // returned groups.
        return mapOf(
            PizzaPortion.WHOLE.value to listOf(
                PizzaPortion.TOP_LEFT.value,
                PizzaPortion.TOP_RIGHT.value,
                PizzaPortion.BOTTOM_LEFT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT.value to listOf(
                PizzaPortion.TOP_LEFT.value,
                PizzaPortion.TOP_RIGHT.value,
                PizzaPortion.BOTTOM_LEFT.value
            ),
            PizzaPortion.TOP_LEFT_BOTTOM_LEFT_BOTTOM_RIGHT.value to listOf(
                PizzaPortion.TOP_LEFT.value,
                PizzaPortion.BOTTOM_LEFT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT.value to listOf(
                PizzaPortion.TOP_LEFT.value,
                PizzaPortion.TOP_RIGHT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.TOP_RIGHT_BOTTOM_LEFT_BOTTOM_RIGHT.value to listOf(
                PizzaPortion.TOP_RIGHT.value,
                PizzaPortion.BOTTOM_LEFT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.LEFT.value to listOf(PizzaPortion.TOP_LEFT.value, PizzaPortion.BOTTOM_LEFT.value),
            PizzaPortion.RIGHT.value to listOf(PizzaPortion.TOP_RIGHT.value, PizzaPortion.BOTTOM_RIGHT.value),
            PizzaPortion.TOP_HALF.value to listOf(PizzaPortion.TOP_LEFT.value, PizzaPortion.TOP_RIGHT.value),
            PizzaPortion.BOTTOM_HALF.value to listOf(
                PizzaPortion.BOTTOM_LEFT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.TOP_LEFT_BOTTOM_RIGHT.value to listOf(
                PizzaPortion.TOP_LEFT.value,
                PizzaPortion.BOTTOM_RIGHT.value
            ),
            PizzaPortion.TOP_RIGHT_BOTTOM_LEFT.value to listOf(
                PizzaPortion.TOP_RIGHT.value,
                PizzaPortion.BOTTOM_LEFT.value
            ),
            PizzaPortion.TOP_LEFT.value to listOf(PizzaPortion.TOP_LEFT.value),
            PizzaPortion.BOTTOM_LEFT.value to listOf(PizzaPortion.BOTTOM_LEFT.value),
            PizzaPortion.TOP_RIGHT.value to listOf(PizzaPortion.TOP_RIGHT.value),
            PizzaPortion.BOTTOM_RIGHT.value to listOf(PizzaPortion.BOTTOM_RIGHT.value),

            )
    }
}

/**
 * group selected toppings by portions
 */
fun getSelectToppingGroupByPortion(
    toppingList: List<ExtraOptionModel>?,
    pizzaBuildingInfo: PizzaBuildingInfo?
): List<GroupPortionModel> {
    if (toppingList.isNullOrEmpty() || pizzaBuildingInfo == null) return emptyList()
    val portionUnit2CanMergeMap = getPortionUnit2CanMergeMap(pizzaBuildingInfo.portion_type)
    val res = mutableListOf<GroupPortionModel>()

    /**
     * Merge the toppings with the same value_id, collecting their portions
     */
    val tempMap = mutableMapOf<String?, MergedToppingValue>()
    // Entries sharing a value_id collapse into one record: name, level, group and quantity come
    // from the first entry, and later entries only add portions not yet listed. Entries with a
    // null value_id are never stored, and null portions are skipped. Example: two entries for one
    // value_id on TOP_LEFT and BOTTOM_LEFT become one record with both portions.
    toppingList.forEach {
        val select_portion = it.portion
        if (tempMap.containsKey(it.value_id)) {
            val isContain = tempMap[it.value_id]!!.portion_unit_list.contains(select_portion)
            if (!isContain) {
                if (select_portion != null) {
                    tempMap[it.value_id]!!.portion_unit_list.add(select_portion)
                }
            }
        } else {
            it.value_id?.let { id ->
                tempMap[id] = MergedToppingValue(
                    id = id,
                    group_name = it.group_name ?: "",
                    name = it.name ?: "",
                    is_default_level = it.is_default_level ?: false,
                    level_name = it.level_name ?: "",
                    quantity = it.quantity,
                    portion_unit_list = listOfNotNull(select_portion).toMutableList()
                )
            }
        }
    }
    // Maps a merge-table key to the tags of the toppings whose portions exactly cover it.
    val portionUnit2ToppingTagInfoMap = mutableMapOf<String, MutableList<ToppingTagInfo>>()
    // A topping on WHOLE alone is filed under WHOLE directly, because in the halves table WHOLE is
    // built from LEFT and RIGHT, so a lone WHOLE would match no key.
    tempMap.values.forEach { mergedToppingValue ->
        if (mergedToppingValue.portion_unit_list.size == 1 && mergedToppingValue.portion_unit_list[0] == PizzaPortion.WHOLE.value) {
            mergedToppingValue.portion_unit_list.forEach {
                // The display value appends the level name in brackets unless the level is the
                // default, so a topping with level_name "Extra" shows as "name (Extra)".
                val toppingTagInfo = ToppingTagInfo(
                    id = mergedToppingValue.id,
                    merged_portion_unit = it,
                    group_name = mergedToppingValue.group_name,
                    value = mergedToppingValue.name + if (mergedToppingValue.is_default_level) "" else " (${mergedToppingValue.level_name})",
                    quantity = mergedToppingValue.quantity
                )
                if (portionUnit2ToppingTagInfoMap.containsKey(it)) {
                    portionUnit2ToppingTagInfoMap[it]!!.add(toppingTagInfo)
                } else {
                    portionUnit2ToppingTagInfoMap[it] = mutableListOf(toppingTagInfo)
                }
            }
        } else {
            // Only an exact set match counts, so order and repeats don't matter. A topping whose
            // portions match no key, such as an empty list or WHOLE plus LEFT, gets no tag and is
            // left out of the result. In the quadrant table, TOP_LEFT plus BOTTOM_LEFT matches
            // LEFT.
            portionUnit2CanMergeMap.forEach { (portionUnit, portionUnitList) ->
                if (mergedToppingValue.portion_unit_list.toSet() == portionUnitList.toSet()) {
                    val toppingTagInfo = ToppingTagInfo(
                        id = mergedToppingValue.id,
                        merged_portion_unit = portionUnit,
                        group_name = mergedToppingValue.group_name,
                        value = mergedToppingValue.name + if (mergedToppingValue.is_default_level) "" else " (${mergedToppingValue.level_name})",
                        quantity = mergedToppingValue.quantity
                    )
                    if (portionUnit2ToppingTagInfoMap.containsKey(portionUnit)) {
                        portionUnit2ToppingTagInfoMap[portionUnit]!!.add(toppingTagInfo)
                    } else {
                        portionUnit2ToppingTagInfoMap[portionUnit] = mutableListOf(toppingTagInfo)
                    }
                }
            }
        }
    }

    if (portionUnit2ToppingTagInfoMap.isEmpty()) {
        return emptyList()
    } else {
        // Walking the table's keys instead of the tag map fixes the output order to the table's
        // order, with WHOLE first, whatever order the toppings arrived in.
        portionUnit2CanMergeMap.keys.forEach { portionUnit ->
            val toppingTagInfoList = portionUnit2ToppingTagInfoMap[portionUnit]
            if (!toppingTagInfoList.isNullOrEmpty()) {
                // Portion type 0 shows no icon; any other type, null included, takes the
                // PizzaPortion for the key, falling back to WHOLE when fromValue finds none.
                val portion = if (pizzaBuildingInfo.portion_type == 0) {
                    //0 type
                    null
                } else {
                    PizzaPortion.fromValue(portionUnit) ?: PizzaPortion.WHOLE
                }
                // Every key of both merge tables has a label here, so the empty fallback only
                // guards the lookup.
                val portLabel = portionUnit2LabelMap[portionUnit] ?: ""
                res.add(
                    GroupPortionModel(
                        icon = portion,
                        name = portLabel,
                        toppingTagInfoList = (portionUnit2ToppingTagInfoMap[portionUnit] ?: emptyList()).toMutableList()
                    )
                )
            }
        }
    }
    return res
}

/**
 * Get the group of topping selected by portions
 */
fun DishModel.getSelectToppingGroupByPortion(): List<GroupPortionModel> {
    // Reads the dish's own topping list and building info, so a dish missing either yields an
    // empty list.
    return getSelectToppingGroupByPortion(topping_list, pizza_building_info)
}
