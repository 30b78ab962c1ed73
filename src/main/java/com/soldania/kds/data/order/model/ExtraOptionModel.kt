/*
 * Carries one extra option's group, name, quantities, level and portion; every field has a
 * default, so it can be built with no arguments.
 */
package com.soldania.kds.data.order.model

data class ExtraOptionModel(
    val group_id: String? = null,
    val value_id: String? = null,
    val name: String? = "",
    val group_name: String? = "",
    val quantity: Int = 0,
    val single_serving_quantity: Int = 0,
    val is_default_level: Boolean? = null,
    val level_name: String? = null,
    val portion: String? = null,
)
