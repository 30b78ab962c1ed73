package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.OrderModel

class OrderIdKey(private val orders: List<OrderModel>) : (Int) -> Any {

    override operator fun invoke(index: Int): Any {
        val item = orders[index]
        // The key changes with position, so an order that moves gets a new key.
        return item.id + index
    }
}
