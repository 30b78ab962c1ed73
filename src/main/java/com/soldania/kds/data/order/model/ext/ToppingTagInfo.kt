/*
 * One topping's display entry, filed under the merged portion key it covers.
 */
package com.soldania.kds.data.order.model.ext

data class ToppingTagInfo(
    val id: String,
    val merged_portion_unit: String,
    val group_name: String,
    val value:String,
    val quantity: Int
)
