/*
 * Tests how a dish's pizza toppings are grouped by portion: quarters merge into their half, groups
 * get a name and an icon set by portion_type, a level shows as name (level), and a portion the
 * type does not know is dropped.
 */
package com.soldania.kds.data.order.model.ext

import com.soldania.kds.data.order.model.ExtraOptionModel
import com.soldania.kds.data.order.model.PizzaBuildingInfo
import com.soldania.kds.data.order.model.PizzaPortion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DishModelExtTest {
    /**
     * With no level the topping counts as the default level; otherwise the level's name is kept.
     */
    private fun topping(id: String, portion: String, level: String? = null) = ExtraOptionModel(
        value_id = id, name = id, group_name = "Toppings", quantity = 1,
        is_default_level = level == null, level_name = level, portion = portion
    )

    @Test
    fun quartersMergeIntoTheirPortionAndGroupsFollowTheMergeOrder() {
        val groups = getSelectToppingGroupByPortion(
            listOf(
                topping("Olives", PizzaPortion.TOP_LEFT.value, "Light"),
                topping("Olives", PizzaPortion.BOTTOM_LEFT.value, "Light"),
                topping("Ham", PizzaPortion.WHOLE.value),
            ),
            PizzaBuildingInfo(portion_type = 2)
        )
        // The same topping on top-left and bottom-left becomes one Left group, listed after Whole.
        assertEquals(listOf(PizzaPortion.WHOLE, PizzaPortion.LEFT), groups.map { it.icon })
        assertEquals(listOf("Whole", "Left"), groups.map { it.name })
        assertEquals("Olives (Light)", groups[1].toppingTagInfoList.single().value)
    }

    @Test
    fun halvesOnlyTypeHasNoIconForTypeZeroAndDropsUnmatchedSets() {
        val typeZero = getSelectToppingGroupByPortion(
            listOf(topping("Ham", PizzaPortion.TOP_LEFT.value)), PizzaBuildingInfo(portion_type = 0)
        )
        // portion_type 0 still groups the topping, but without an icon.
        assertEquals(null, typeZero.single().icon)
        // type 1 knows halves only: a quarter matches nothing and is left out
        assertTrue(
            getSelectToppingGroupByPortion(
                listOf(topping("Ham", PizzaPortion.TOP_LEFT.value)), PizzaBuildingInfo(portion_type = 1)
            ).isEmpty()
        )
    }
}
