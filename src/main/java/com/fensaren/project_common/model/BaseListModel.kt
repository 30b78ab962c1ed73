/*
 * Wraps a list result: a total count plus items, which may be absent.
 */
package com.fensaren.project_common.model

import com.google.gson.annotations.SerializedName

/**
 * 默认列表存在数据结构
 */
data class BaseListModel<out T>(
	@SerializedName("total")
	val total: Int,
	@SerializedName("items")
	val items: List<T>? = null
) {
	private val isNullOrEmpty get() = items.isNullOrEmpty()
	/**
	 * True only when items is non-null with at least one element.
	 */
	val isNotEmpty get() = !isNullOrEmpty
}
