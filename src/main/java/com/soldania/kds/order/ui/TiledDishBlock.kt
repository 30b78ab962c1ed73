/*
 * Holds one layout block of a dish: its block type, source dish, display and quantity text,
 * options and layout flags, with portion, range and combo id null when absent.
 */
package com.soldania.kds.order.ui

import com.soldania.kds.data.order.model.DishModel
import com.soldania.kds.data.order.model.PizzaPortion

data class TiledDishBlock(
    val type: TiledBlockType,
    val dish: DishModel,
    val text: String = "",
    val quantityText: String = "",
    val options: List<KdsOptionText> = emptyList(),
    val portion: PizzaPortion? = null,
    val indent: Boolean = false,
    val keepWithNext: Boolean = false,
    val textRange: IntRange? = null,
    val comboProductId: String? = null,
)
