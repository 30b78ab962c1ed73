/*
 * Holds one process-wide boolean flag, volatile so writes are seen across threads.
 */
package app.realtime

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object FlagHolder {
    @Volatile
    var flag: Boolean = false
}
