/*
 * Holds one topping after entries sharing its value_id are merged, with every portion it covers.
 */
package com.soldania.kds.data.order.model.ext

data class MergedToppingValue(
    val id: String,
    val group_name: String,
    val name: String,
    val is_default_level: Boolean,
    val level_name: String,
    val quantity: Int,
    val portion_unit_list: MutableList<String>
)
