/*
 * Shows the global loading view while LoadingState asks for it, with a message only when that
 * message is not blank.
 */
package app.common

import androidx.compose.runtime.Composable
import loading.LoadingState

@Composable
fun mainLoadingIndicator() {
    val showLoading = LoadingState.showLoading().value

    if (showLoading) {
        val loadingMessage = LoadingState.loadingMessage().value
        if (loadingMessage.isNotBlank()) {
            loadingViewWithMessage(loadingMessage)
        } else {
            loadingView()
        }
    }
}
