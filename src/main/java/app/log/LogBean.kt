/*
 * Holds one log event; only id, date, xid and data have defaults.
 */
package app.log

data class LogBean constructor(
    val id: String = "-",
    val actionName: String,
    val userId: String,
    val shopId: String,
    val countryCode: String,
    val date: String? = "",
    val xid: String? = "",
    val data: Any? = null,
)
