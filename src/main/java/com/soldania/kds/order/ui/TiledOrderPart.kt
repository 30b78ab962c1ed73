/*
 * Pairs an order with a list of its dishes and their layout blocks; by default a part is the last
 * one and not a continuation.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel

data class TiledOrderPart(
    val order: OrderModel,
    val dishes: List<DishModel>,
    val continuation: Boolean = false,
    val isLastPart: Boolean = true,
    val blocks: List<TiledDishBlock> = emptyList(),
)
