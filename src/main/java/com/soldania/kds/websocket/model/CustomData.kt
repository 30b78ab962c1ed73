/*
 * Holds one order event's fields, each with a default so a partial payload still builds; the
 * source and target pairs describe a move from one table, pick-up code or bar tab to another.
 */
package com.soldania.kds.websocket.model

data class CustomData(
    var order_id: String = "",
    var type: String = "",
    var order_type: String = "",
    var pick_up_code: String = "",
    var table_num: String = "",
    var platform: String? = "",
    var dishes: List<WSDishModel> = emptyList(),
    var new_table_num: String = "",
    // table/tab 换座模型补充
    val operator: String = "", // 操作员名称
    val operate_at: String = "", // 操作时间
    val source_type: String = "", // 原桌台类型
    val target_type: String = "", // 新桌台类型
    val source_table_num: String = "", // 原来的桌台
    val target_table_num: String = "", // 新的桌台
    val source_pick_up_code: String = "", // 原来的取餐号
    val target_pick_up_code: String = "", // 新的取餐号
    val source_bar_tab_name: String = "", // 原来的酒吧账号
    val target_bar_tab_name: String = "", // 新的酒吧账号
)
