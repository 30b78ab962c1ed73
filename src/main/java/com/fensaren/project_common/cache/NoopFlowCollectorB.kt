/*
 * FlowCollector whose emit ignores each value and does nothing else.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

internal class NoopFlowCollectorB<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
