/*
 * Turns a flow of JSON strings into a flow of models by parsing each non-empty string with Gson
 * into type. Null or empty strings emit defaultValue instead.
 */
package com.fensaren.project_common.cache

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.flow.FlowCollector

internal class ModelFlowCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val type: Class<T>,
    private val defaultValue: T? = null,
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        val result = if (!TextUtils.isEmpty(value)) {
            GsonUtils.fromJson(value, type)
        } else {
            defaultValue
        }
        // With no defaultValue, empty input emits null through this unchecked cast.
        collector.emit(result as T)
    }
}
