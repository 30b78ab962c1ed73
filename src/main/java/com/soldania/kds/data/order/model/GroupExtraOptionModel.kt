/*
 * Collects ExtraOptionModel entries under one name in a mutable list that callers can append to.
 */
package com.soldania.kds.data.order.model

data class GroupExtraOptionModel(
    val name: String = "",
    val list: MutableList<ExtraOptionModel> = mutableListOf()
)
