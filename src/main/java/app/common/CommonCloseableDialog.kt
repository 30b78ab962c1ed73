/*
 * Shows a centered white card inside a dialog, with an optional top-right close button, and
 * composes it only while visible is true. The outer Box fills the dialog window and centers the
 * card. containerModifier styles that full-size container, while modifier styles the card itself.
 * The dialog's own dismiss and the close icon both call onDismissRequest.
 */
package app.common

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
import com.soldania.kds.R
import com.fensaren.project_common.ext.clickableNoIndication
import theme.AppShapes

/**
 * common closeable dialog, will center in the screen
 */
@Composable
fun CommonCloseableDialog(
    modifier: Modifier = Modifier,
    containerModifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    showCloseButton: Boolean = true,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content: (@Composable () -> Unit)? = null
) {
    // Nothing is composed while hidden, so the caller owns visibility and must set visible to
    // false in onDismissRequest to close the dialog.
    if (visible) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            Box(
                modifier = containerModifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = modifier
                        .background(Color.White, AppShapes.dialogShape()),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Content is drawn first, so the close icon added after it sits on top at
                    // TopEnd.
                    content?.invoke()
                    if (showCloseButton) {
                        // Padding follows the clickable, so the 16.dp margin around the 22.dp icon
                        // is part of the touch area.
                        Image(
                            modifier = Modifier
                                .clickableNoIndication(onClick = onDismissRequest::invoke)
                                .padding(16.dp)
                                .size(22.dp)
                                .align(Alignment.TopEnd),
                            painter = painterResource(id = R.drawable.ic_common_dialog_close),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }

}
