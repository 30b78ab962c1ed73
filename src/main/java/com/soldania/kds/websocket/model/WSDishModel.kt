package com.soldania.kds.websocket.model

/**
 * Every field has a default, so Gson can build this without all keys.
 */
data class WSDishModel(
    var id: String = "",//菜品id
    var name: String = "",//菜品名称
    var spec: String = "",//菜品规格
    var quantity: Int = 0,//菜品数量
)
