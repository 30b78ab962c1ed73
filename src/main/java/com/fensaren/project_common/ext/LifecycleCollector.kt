/*
 * Wraps a suspend block so each value given to emit runs it with the stored scope as receiver.
 */
package com.fensaren.project_common.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleCollector<T>(
    private val block: suspend CoroutineScope.(T) -> Unit,
    private val scope: CoroutineScope
): FlowCollector<T> {
    override suspend fun emit(value: T) = block(scope, value)
}
