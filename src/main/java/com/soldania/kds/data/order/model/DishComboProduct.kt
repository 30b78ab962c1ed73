/*
 * Combo item row whose two grouped views are rebuilt from its flat extra lists with
 * groupByGroupName.
 */
package com.soldania.kds.data.order.model

data class DishComboProduct(
    var id: String = "",
    var item_id: String = "",
    var name: String = "",
    var spec: String = "",
    var quantity: Int = 0,
    var status: String = "",
    var extra_needing_list: MutableList<ExtraOptionModel> = mutableListOf(),
    var extra_option_list: MutableList<ExtraOptionModel> = mutableListOf(),
    var topping_list:MutableList<ExtraOptionModel>  = mutableListOf(),
    var pizza_building_info: PizzaBuildingInfo? = null,
    var is_pizza_building: Boolean = false,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and
     * groupByGroupName runs again on every read.
     */
    val groupExtraNeedingList: MutableList<GroupExtraOptionModel>
        get() = extra_needing_list.groupByGroupName().toMutableList()

    /**
     * Same as above, but grouped from extra_option_list.
     */
    val groupExtraOptionList: MutableList<GroupExtraOptionModel>
        get() = extra_option_list.groupByGroupName().toMutableList()
}
