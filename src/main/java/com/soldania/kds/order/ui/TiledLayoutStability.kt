/*
 * Records the id of the order a tap on the tiled board was last made on (keep is called before
 * the tap's status change).
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.OrderModel

class TiledLayoutStability {
    var keptOrderId: String? = null
        private set

    fun keep(order: OrderModel) {
        keptOrderId = order.id
    }
}
