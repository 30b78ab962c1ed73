/*
 * Groups dishes under one seat number, keeping them in a Compose snapshot list so observing UI
 * recomposes on changes.
 */
package com.soldania.kds.data.order.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Each instance gets its own empty dishes list by default, but copy() shares that same list.
 */
data class DishModelWithSeat(
    val seatNumber: String = "",
    var isCollapsed: Boolean = false,
    val dishes: SnapshotStateList<DishModel> = mutableStateListOf<DishModel>()
)
