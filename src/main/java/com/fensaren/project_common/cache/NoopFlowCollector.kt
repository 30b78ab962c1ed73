/*
 * A FlowCollector that drops every emitted value and returns at once.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

internal class NoopFlowCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
