/*
 * FlowCollector with an emit that returns Unit and stores nothing.
 */
package com.fensaren.project_common.cache

import kotlinx.coroutines.flow.FlowCollector

internal class NoopFlowCollectorE<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}
