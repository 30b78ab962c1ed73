package com.soldania.kds.order

import com.soldania.kds.data.order.model.DishModel

/**
 * Same ordering; filterOrders uses it for unseated pending dishes.
 */
class DishOrderAtDescComparatorCopy : Comparator<DishModel> {
    override fun compare(o1: DishModel, o2: DishModel): Int {
        return compareValues(o2.order_at, o1.order_at)
    }
}
