/*
 * Holds an event name with an optional untyped payload; the companion supplies the fail, success
 * and login-invalid event names.
 */
package com.soldania.kds.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class EventModel(val event: String = "", val data: Any? = null) {
    companion object {
        const val event_fail: String = "event_fail"
        const val event_success: String = "event_success"
        const val event_login_invalid: String = "event_login_invalid"
    }
}
