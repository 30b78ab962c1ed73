/*
 * Pairs an order with the blocks that display it.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.OrderModel

data class TiledContentSource(
    val order: OrderModel,
    val blocks: List<TiledDishBlock>,
)
