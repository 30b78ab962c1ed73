/*
 * A FlowCollector that accepts values of any type and keeps none.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

internal class NoopFlowCollectorD<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
