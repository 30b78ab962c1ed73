/*
 * App-wide event flow with no buffer, so each emit waits for current subscribers.
 */
package websocket

import com.soldania.kds.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object EventBus {
    val events = MutableSharedFlow<EventModel>()
}
