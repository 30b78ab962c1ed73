/*
 * Discards each emitted value, so collecting into it just runs the flow.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

class CollectorStubB<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
