/*
 * Generic response envelope: a code, optional message and reason, and typed data.
 */
package com.fensaren.project_common.model

data class BaseModel<out T>(
	/**
	 * 错误码
	 */
	val code: Int,
	/**
	 * 错误信息
	 */
	val msg: String? = null,
	/**
	 * 状态
	 */
	val reason: String? = null,
	/**
	 * 数据
	 */
	val data: T? = null
)
