/*
 * Collects a flow by discarding every value it is given.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

internal class NoopFlowCollectorC<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
