/*
 * Extension helpers over dishes and their combo products. They flatten combo groups into one
 * product list, decide combo completion from product statuses, and group extra options by trimmed
 * group name. fillBlankComboProductStatuses changes product statuses in place, so completion
 * checks that run after it see the filled-in values.
 */
@file:JvmName("DishModelKt")

package com.soldania.kds.data.order.model

fun DishModel.isComboDish(): Boolean = getAllComboProducts().isNotEmpty()

fun DishModel.getAllComboProducts(): List<DishComboProduct> {
    return combo_groups.orEmpty().flatMap { it.products.orEmpty() }
}

fun DishComboProduct.comboProductId(): String {
    // Falls back to id when item_id is blank.
    return item_id.takeIf { it.isNotBlank() } ?: id
}

fun DishComboProduct.quantitySuffix(): String {
    return if (quantity > 1) " x$quantity" else ""
}

fun DishComboProduct.getAllExtras(): List<ExtraOptionModel> {
    return extra_option_list + extra_needing_list
}

fun DishModel.getAllExtras(): List<ExtraOptionModel> {
    return extra_option_list + extra_needing_list
}

fun DishModel.areActionableComboProductsCompleted(): Boolean {
    val actionableProducts = getAllComboProducts().filter { it.status != "cancelled" }
    // A dish with no combo products, or only cancelled ones, never counts as completed.
    if (actionableProducts.isEmpty()) return false
    return actionableProducts.all { it.status == "completed" }
}

fun DishModel.fillBlankComboProductStatusFromParent() {
    // Only a completed parent passes its status down, and products that already have a status keep
    // it.
    if (status != "completed") return

    getAllComboProducts().forEach { comboProduct ->
        if (comboProduct.status.isBlank()) {
            comboProduct.status = "completed"
        }
    }
}

fun OrderModel.fillBlankComboProductStatuses() {
    pending_dishes.forEach { it.fillBlankComboProductStatusFromParent() }
    completed_dishes.forEach { it.fillBlankComboProductStatusFromParent() }
}

fun List<ExtraOptionModel>.groupByGroupName(): List<GroupExtraOptionModel> {
    // Trimming makes " Size" and "Size" one group, and groups keep the order in which each name
    // first appears.
    return groupBy { it.group_name?.trim().orEmpty() }
        .map { (groupName, options) -> GroupExtraOptionModel(groupName, options.toMutableList()) }
}
