/*
 * Holds one process-wide event flow with no replay or buffer, so values emitted with no collector
 * are lost.
 */
package app.realtime

import androidx.compose.runtime.internal.StabilityInferred
import com.soldania.kds.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * [EventModel] 事件 Flow
 */
@StabilityInferred(parameters = 0)
object EventFlowHolder {
    private val events = MutableSharedFlow<EventModel>()

    fun getEvents(): MutableSharedFlow<EventModel> {
        return events
    }
}
