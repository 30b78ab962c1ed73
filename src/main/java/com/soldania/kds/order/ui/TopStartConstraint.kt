package com.soldania.kds.order.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Singleton ConstrainScope lambda that pins a composable's top and start edges to the parent's,
 * with no margin.
 */
object TopStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.addTopStart()
    }

    private fun ConstrainScope.addTopStart() {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
    }
}
