/*
 * Feeds every string from store into this collector, decoding each into T through
 * ModelFlowCollector using T's reified class.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun <reified T : Any> FlowCollector<T>.transformModel(
    store: Flow<String?>,
    defaultValue: T? = null,
) {
    store.collect(ModelFlowCollector(this, T::class.java, defaultValue))
}
