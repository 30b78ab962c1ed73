/*
 * Persists completed orders: a given order is saved alone, while null saves every order together
 * with its completed-at time.
 */
package com.soldania.kds.order

import com.soldania.kds.data.order.model.OrderModel

suspend fun saveCompleteList(t: OrderModel?, orderViewModel: OrderViewModel) {
    if (t != null) {
        orderViewModel.persistCompleted(t)
    } else {
        // distinctBy keeps the first order per id, so the map below has exactly one entry per
        // saved order.
        val source = orderViewModel.getAllOrders().distinctBy { it.id }
        val completedAtById = source.associate { n -> n.id to orderViewModel.getCompletedAt(n) }
        orderViewModel.orderRepository.saveCompletedOrders(source, completedAtById)
    }
}
