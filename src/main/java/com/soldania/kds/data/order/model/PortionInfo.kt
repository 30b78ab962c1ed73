/*
 * Holds one portion's number, type and rate, all nullable and null by default.
 */
package com.soldania.kds.data.order.model

data class PortionInfo(
    val portion: Int? = null,
    val portion_type: Int? = null,
    val rate: Number? = null,
)
