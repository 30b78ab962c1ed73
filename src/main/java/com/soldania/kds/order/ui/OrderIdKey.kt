package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.OrderModel

class OrderIdKey(private val orders: List<OrderModel>) : (Int) -> Any {

    override operator fun invoke(index: Int): Any {
        val item = orders[index]
        // The key is the order id alone, so an order keeps its key when it moves.
        return item.id
    }
}
