/*
 * Wraps a suspend block so each value given to emit runs it with the stored scope as receiver.
 */
package com.fensaren.project_common.ext

import a6.k0_2
import kotlinx.coroutines.flow.g_2

internal class LifecycleCollector<T>(
    private val block: suspend k0_2.(T) -> Unit,
    private val scope: k0_2
): g_2<T> {
    override suspend fun emit(value: T) = block(scope, value)
}
