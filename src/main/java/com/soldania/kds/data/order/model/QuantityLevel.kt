/*
 * Pairs a quantity level's name with its rate; both are nullable and default to null.
 */
package com.soldania.kds.data.order.model

data class QuantityLevel(
    val name: String? = null,
    val rate: Number? = null,
)
