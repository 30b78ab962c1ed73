/*
 * Records one order type change as operator, time and paired source and target values; every field
 * defaults to an empty string.
 */
package com.soldania.kds.data.order.model

data class OrderTypeChangedStateModel(
    val operator: String = "",
    val operate_at: String = "",
    val source_type:String = "",
    val target_type:String = "",
    val source_table_num:String = "",
    val target_table_num:String = "",
    val source_pick_up_code:String = "",
    val target_pick_up_code:String = "",
    val source_bar_tab_name:String = "",
    val target_bar_tab_name:String = "",
)
