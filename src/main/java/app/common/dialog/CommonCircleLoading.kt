/*
 * Shows a dialog that ignores dismiss requests and renders ComposableSingletons.indicatorLambda as
 * content.
 */
package app.common.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.common.ComposableSingletons

@Composable
fun CommonCircleLoading() {
    Dialog(
        onDismissRequest = {},
        content = ComposableSingletons.indicatorLambda,
    )
}
