/*
 * Holds one dish of a kitchen order as a mutable data class whose defaults let any field be left
 * out. Extras are kept both as plain string lists and as option models, and grouped views of the
 * option models are derived from the models on demand.
 */
package com.soldania.kds.data.order.model

data class DishModel(
    var extra_needing: List<String> = ArrayList(),
    var extra_needing_list: List<ExtraOptionModel> = ArrayList(),
    var extra_option: List<String> = ArrayList(),
    var extra_option_list: List<ExtraOptionModel> = ArrayList(),
    var topping_list: List<ExtraOptionModel> = ArrayList(),
    var id: String = "",
    var is_add_dishes: Boolean = false,
    var is_takeaway: Boolean = false,
    var name: String = "",
    var order_at: Long = 0L,
    var quantity: Int = 0,
    var remark: String = "",
    var spec: String = "",
    var status: String = "",
    var seat_number: String? = null,
    val is_weight_dishes: Boolean = false,
    val weight_unit: String? = null,
    val weight: String? = null,
    /** 套餐产品数据 */
    var combo_groups: List<DishComboGroup>? = null,
    var pizza_building_info:PizzaBuildingInfo?= null,
    var is_pizza_building:Boolean = false,
) {
    /**
     * Recomputed on every read, so it follows later changes to extra_needing_list; options whose
     * group_name is null or blank all share one group.
     */
    val groupExtraNeedingList: List<GroupExtraOptionModel>
        get() = extra_needing_list.groupByGroupName()

    val groupExtraOptionList: List<GroupExtraOptionModel>
        get() = extra_option_list.groupByGroupName()
}
