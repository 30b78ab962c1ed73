package com.soldania.kds.order.ui

/**
 * A dish or combo line split into its quantity prefix ("2x", or empty) and its name.
 */
data class DishTextPair(val quantity: String, val text: String)
