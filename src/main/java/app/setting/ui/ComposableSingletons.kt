/*
 * Passes a composable content lambda through by calling it directly.
 */
package app.setting.ui

import androidx.compose.runtime.Composable

// Singleton composable storage for lambda expressions
object ComposableSingletons {
    val lambda: @Composable (@Composable () -> Unit) -> Unit = { it() }
}
