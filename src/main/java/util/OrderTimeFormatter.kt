package util

import java.util.Calendar

/**
 * A time of day for an order card: "h:mm" with the given am / pm label, e.g. "5:07 PM".
 */
object OrderTimeFormatter {
    fun format(timeMillis: Long, am: String, pm: String): String {
        val calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
        val hour = calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        val minute = calendar.get(Calendar.MINUTE)
        val label = if (calendar.get(Calendar.AM_PM) == Calendar.AM) am else pm
        return "%d:%02d %s".format(hour, minute, label)
    }
}
