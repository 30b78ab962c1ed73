/*
 * Sorts dishes by order_at descending, the same as DishOrderAtComparator; swapping a and b
 * reverses natural order.
 */
package com.soldania.kds.order

import com.soldania.kds.data.order.model.DishModel
import java.util.Comparator

class DishOrderAtDescComparator : Comparator<DishModel> {
    override fun compare(a: DishModel, b: DishModel): Int {
        return compareValues(b.order_at, a.order_at)
    }
}
