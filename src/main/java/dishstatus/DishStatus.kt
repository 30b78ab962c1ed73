/*
 * How a dish status change moves a dish on its order: a completed dish leaves pending_dishes for
 * the head of completed_dishes, a recalled one goes back to the end of pending_dishes. A combo
 * item changes alone; its dish follows once every item still to make is completed, or goes back
 * to pending when one is recalled.
 */
package dishstatus

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.areActionableComboProductsCompleted
import com.soldania.kds.data.order.model.comboProductId
import com.soldania.kds.data.order.model.getAllComboProducts

/**
 * The index in the list the dish leaves, or -1 when the change does nothing: only a pending dish
 * can be completed, and only a completed one recalled.
 */
fun dishStatusChangeIndex(status: String, pendingIndex: Int, completedIndex: Int): Int = when (status) {
    "completed" -> pendingIndex
    "pending" -> completedIndex
    else -> -1
}

/**
 * Applies the status to the dish, or to its combo item comboId; true when anything changed.
 */
fun applyDishStatus(order: OrderModel, dish: DishModel, status: String, comboId: String? = null): Boolean {
    if (comboId.isNullOrBlank()) {
        return moveDish(order, dish, status)
    }
    val product = dish.getAllComboProducts().firstOrNull { it.comboProductId() == comboId || it.id == comboId }
    if (product == null || product.status == status) {
        return false
    }
    product.status = status
    moveDish(order, dish, if (dish.areActionableComboProductsCompleted()) "completed" else "pending")
    return true
}

private fun moveDish(order: OrderModel, dish: DishModel, status: String): Boolean {
    val index = dishStatusChangeIndex(status, order.pending_dishes.indexOf(dish), order.completed_dishes.indexOf(dish))
    if (index < 0) {
        return false
    }
    dish.status = status
    if (status == "completed") {
        order.pending_dishes.removeAt(index)
        order.completed_dishes.add(0, dish)
    } else {
        order.completed_dishes.removeAt(index)
        order.pending_dishes.add(dish)
    }
    return true
}
