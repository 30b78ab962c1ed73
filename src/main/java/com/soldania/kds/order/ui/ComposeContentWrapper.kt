/*
 * Pairs a composable content lambda with one TiledOrderPart so renderContent can draw it without
 * arguments.
 */
package com.soldania.kds.order.ui

import androidx.compose.runtime.Composable

class ComposeContentWrapper(
    private val content: @Composable (TiledOrderPart) -> Unit,
    private val part: TiledOrderPart
) {

    @Composable
    fun renderContent() {
        content(
            part
        )
    }
}
