/*
 * Mutable holder for a named combo group with an optional product list.
 */
package com.soldania.kds.data.order.model

data class DishComboGroup(
    var id: String = "",
    var name: String = "",
    var products: List<DishComboProduct>? = null
)
