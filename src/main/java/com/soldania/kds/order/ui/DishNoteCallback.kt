/*
 * Turns a note edit into a view model call: invoking it with the new text runs updateDishNote for
 * the dish and order fixed at construction, passing dish, order, then note.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.order.OrderViewModel
import kotlin.Function1

class DishNoteCallback(
    private val viewModel: OrderViewModel,
    private val dish: DishModel,
    private val order: OrderModel
) : Function1<String, Unit> {

    override fun invoke(note: String) {
        onNoteChanged(note)
    }

    private fun onNoteChanged(note: String) {
        viewModel.updateDishNote(
            dish,
            order,
            note
        )
    }
}
