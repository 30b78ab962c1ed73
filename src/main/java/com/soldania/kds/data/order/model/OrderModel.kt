/*
 * Holds one kitchen order's details in a Kotlin data class, with its dishes split into pending,
 * completed, cancelled and per-seat lists. Those lists are Compose snapshot state lists, so
 * composables reading them recompose when their contents change.
 */
package com.soldania.kds.data.order.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Every property has a default, so an instance can be built with no arguments. Timestamps then
 * start at zero, text at empty, flags at false and lists empty. Plain var properties are not
 * snapshot state, so reassigning them does not trigger recomposition. Data-class copy() is shallow
 * and shares the same list instances.
 */
data class OrderModel(
    var cancelled_dishes: SnapshotStateList<DishModel> = mutableStateListOf(),
    var completed_dishes: SnapshotStateList<DishModel> = mutableStateListOf(),
    var delivered_at: Long = 0L,
    var estimated_driver_arrival_at: Long= 0L,
    var order_at: Long = 0L,
    var create_at: Long = 0L,
    var id: String = "",
    var is_need_cutlery: Boolean = false,
    var order_type: String = "",
    var pending_dishes: SnapshotStateList<DishModel> = mutableStateListOf(),
    var pick_up_code: String = "",
    var remark: String = "",
    var self_pick_up_at: Long = 0L,
    var table_num: String = "",
    var third_party_platform: String = "",
    var customer_name: String = "",
    var employee_name: String = "",
    var is_cancel: Boolean = false,
    var is_urge: Boolean = false,
    var is_show_notification: Boolean = false,
    var is_create_by_add_dishes: Boolean = false,
    var isSeatOrder: Boolean = false,
    val bar_tab_name: String? = null,
    var isCollapsed: Boolean = false,
    var dishListWithSeat: SnapshotStateList<DishModelWithSeat> = mutableStateListOf()
)
