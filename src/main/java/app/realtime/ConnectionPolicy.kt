/*
 * When the realtime client is replaced or subscribes on its own. "connecting" is true once a
 * subscription (client side, server side or SSE) is in place.
 */
package app.realtime

object ConnectionPolicy {
    /** A client that has gone this long since its start without a subscription is stuck. */
    private const val STUCK_AFTER_MS = 30_000L

    /** Subscribe errors that mean the subscription is already in place. */
    fun isTransientError(message: String?): Boolean {
        val text = message?.lowercase() ?: return false
        return text.contains("already subscribed") || text.contains("duplicate")
    }

    fun shouldReplace(stopped: Boolean, connecting: Boolean, ageMs: Long): Boolean =
        !stopped && !connecting && ageMs >= STUCK_AFTER_MS

    /** The server did not subscribe the client itself within the grace period. */
    fun needsFallback(stopped: Boolean, connecting: Boolean): Boolean = !stopped && !connecting
}
