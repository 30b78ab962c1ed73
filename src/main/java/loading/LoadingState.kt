package loading

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.realtime.EventFlowHolder
import com.soldania.kds.model.EventModel

/**
 * The board's loading overlay, and the settings page's signals to the board.
 */
object LoadingState {
    private val loading = mutableStateOf(false)
    private val message = mutableStateOf("")

    fun showLoading(): State<Boolean> = loading

    fun loadingMessage(): State<String> = message

    fun show(text: String = "") {
        message.value = text
        loading.value = true
    }

    fun hide() {
        loading.value = false
        message.value = ""
    }

    /** Saved settings: the board reloads them. */
    suspend fun awaitSaveDone() {
        EventFlowHolder.getEvents().emit(EventModel("main_event_refresh_setting_info"))
    }

    /** The board reconnects the realtime channel. */
    suspend fun awaitReconnect() {
        EventFlowHolder.getEvents().emit(EventModel("main_event_reconnect_realtime"))
    }
}
