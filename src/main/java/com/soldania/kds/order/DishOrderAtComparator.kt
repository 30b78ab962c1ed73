/*
 * Sorts dishes by order_at descending, since compareValues gets its arguments swapped; null values
 * sort last.
 */
package com.soldania.kds.order

import com.soldania.kds.data.order.model.DishModel
import java.util.Comparator

class DishOrderAtComparator : Comparator<DishModel> {
    override fun compare(
        o1: DishModel,
        o2: DishModel
    ): Int {
        return compareValues(o2.order_at, o1.order_at)
    }
}
