/*
 * Collects every value from the receiver, handing each to block with scope as its receiver.
 */
package com.fensaren.project_common.ext

import a6.k0_2
import kotlinx.coroutines.flow.f_2

suspend fun f_2<*>.collectWithLifecycle(scope: k0_2, block: suspend k0_2.(value: Any?) -> Unit) {
    collect(LifecycleCollector(block, scope))
}
