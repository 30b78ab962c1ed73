/*
 * Collects every value from the receiver, handing each to block with scope as its receiver.
 */
package com.fensaren.project_common.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun Flow<*>.collectWithLifecycle(scope: CoroutineScope, block: suspend CoroutineScope.(value: Any?) -> Unit) {
    collect(LifecycleCollector(block, scope))
}
