/*
 * Carries one publish message whose Gson JSON keys are snake_case, such as biz_id and msg_type.
 */
package com.soldania.kds.websocket.model

import com.google.gson.annotations.SerializedName

data class PublishDataModel(
    @SerializedName("biz_id") val bizId: String,
    @SerializedName("msg_type") val msgType: String,
    @SerializedName("custom_data_type") val customDataType: Int,
    @SerializedName("custom_data") val customData: String
)
