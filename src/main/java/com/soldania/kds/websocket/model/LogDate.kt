/*
 * Holds a log timestamp, defaulting to current epoch milliseconds as text.
 */
package com.soldania.kds.websocket.model

data class LogDate(
    var log_date: String = System.currentTimeMillis().toString()
)
