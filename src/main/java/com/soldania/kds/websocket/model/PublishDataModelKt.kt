@file:JvmName("PublishDataModelKt")

package com.soldania.kds.websocket.model

//上传日志
const val type_msg_log_upload = "OrderPin:Log:Upload"

//菜品加急
const val type_msg_urge = "OrderPin:Kds:Order:Urge"

//订单状态变化
const val type_msg_order_status_change = "OrderPin:Kds:Order:StatusUpdate"

//新订单
const val type_msg_new_order = "OrderPin:Kds:Order:New"

//新增菜品
const val type_msg_new_dish = "OrderPin:Kds:Order:AddDishes"

//修改菜品
const val type_msg_dish_update = "OrderPin:Kds:Dishes:Update"

//更换桌台
const val type_msg_order_change_table = "OrderPin:Kds:Order:ChangeTable"

//异常订单
const val type_msg_order_abnormal = "OrderPin:Kds:Order:Abnormal"

//订单类型转化
const val type_msg_order_type_convert = "OrderPin:Kds:Order:ConvertType"
