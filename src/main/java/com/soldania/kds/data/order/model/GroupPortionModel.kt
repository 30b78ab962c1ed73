/*
 * Pairs a nullable PizzaPortion and a required name with a growable ToppingTagInfo list.
 */
package com.soldania.kds.data.order.model

import com.soldania.kds.data.order.model.ext.ToppingTagInfo

data class GroupPortionModel(
    val icon: PizzaPortion?,
    val name: String,
    val toppingTagInfoList: MutableList<ToppingTagInfo> = mutableListOf()
)
