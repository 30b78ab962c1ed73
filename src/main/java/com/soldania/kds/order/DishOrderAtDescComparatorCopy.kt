package com.soldania.kds.order

import com.soldania.kds.data.order.model.DishModel

/**
 * The same ordering as DishOrderAtDescComparator: order_at descending.
 */
class DishOrderAtDescComparatorCopy : Comparator<DishModel> {
    override fun compare(o1: DishModel, o2: DishModel): Int {
        return compareValues(o2.order_at, o1.order_at)
    }
}
