/*
 * Declares Retrofit suspend endpoints for fetching a shop's pending orders and for posting status
 * changes, either for a whole order or for a single dish, with every call carrying the same two
 * headers.
 */
package com.soldania.kds.data.order.request

import com.soldania.kds.data.order.model.OrderModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {
    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/order/v1/pending/list")
    suspend fun pendingList(@Query("shop_id") shop_id: String): BaseModel<BaseListModel<OrderModel>>

    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/order/v1/status/update")
    suspend fun orderStatusUpdate(@Body params:Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/order/v1/dishes/status/update")
    suspend fun dishStatusUpdate(@Body params:Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>


}
