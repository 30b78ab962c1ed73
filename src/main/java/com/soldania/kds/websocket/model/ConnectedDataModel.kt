/*
 * Wraps a single channel string as a data class value.
 */
package com.soldania.kds.websocket.model

data class ConnectedDataModel(
    val channel: String
)
