/*
 * Pairs a rebuilt order with the completedAt taken from its row.
 */
package app.completedorders

import com.soldania.kds.data.order.model.OrderModel

data class CompletedOrderPageItem(
    val order: OrderModel,
    val completedAt: Long,
)
