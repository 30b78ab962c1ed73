/*
 * Shows an empty modal dialog whose dismiss requests are ignored.
 */
package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun CommonCircleLoading() {
    Dialog(
        onDismissRequest = {},
        content = ComposableSingletons.indicatorLambda
    )
}
