/*
 * Shows a dialog that centers a white, shaped panel holding the caller's content, with an optional
 * close icon in the panel's top-right corner. modifierOuter styles the full-size wrapper and
 * modifier styles the panel. Both platform dismissal and the close icon only call
 * onDismissRequest, so the dialog stays until the caller sets visible to false.
 */
package app.common.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.AppShapes
import com.soldania.kds.R
import com.fensaren.project_common.ext.clickableNoIndication

@Composable
fun CommonCloseableDialog(
    modifier: Modifier = Modifier,
    modifierOuter: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    showCloseButton: Boolean = true,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content: (@Composable () -> Unit)? = null
) {

    // When false, nothing is composed, so any state inside content is dropped.
    if (visible) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            // Fills the dialog window so the panel can be centered; the default properties turn
            // off the platform width limit.
            Box(
                modifierOuter.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier.background(Color.White, AppShapes.dialogShape()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Content is drawn before the icon, so the icon sits on top of any content
                    // under the top-right corner.
                    content?.invoke()
                    if (showCloseButton) {
                        // Padding comes before size, so the 22dp icon gets a 54dp tap target (22 +
                        // 2 × 16).
                        Image(
                            painter = painterResource(id = R.drawable.ic_common_dialog_close),
                            contentDescription = null,
                            modifier = Modifier
                                .clickableNoIndication { onDismissRequest() }
                                .padding(16.dp)
                                .size(22.dp)
                                .align(Alignment.TopEnd)
                        )
                    }
                }
            }
        }
    }
}
