/*
 * Supplies a reusable ConstrainScope lambda that anchors a composable to the bottom-start corner
 * of another layout reference.
 */
package com.soldania.kds.order.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomStartConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.addBottomStart()
    }

    private fun ConstrainScope.addBottomStart() {
        // Both edges use a 12 dp margin, so the element sits inset from that corner.
        bottom.linkTo(reference.bottom, margin = 12.dp)
        start.linkTo(reference.start, margin = 12.dp)
    }
}
