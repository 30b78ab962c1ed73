/*
 * Holds pizza settings for free toppings, portions and quantity levels; every field is nullable
 * and defaults to null.
 */
package com.soldania.kds.data.order.model

data class PizzaBuildingInfo(
    val enable_free_topping: Boolean? = null,
    val free_toppings_apply_mode: Int? = null,//免费配料规则
    val free_toppings_count: Int? = null,
    val portion: List<PortionInfo?>? = null,
    val portion_pricing_mode: Int? = null,//分量定价方式
    val portion_type: Int? = null,
    val quantity_levels: List<QuantityLevel?>? = null,
)
