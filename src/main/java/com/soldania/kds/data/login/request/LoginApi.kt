/*
 * Retrofit interface for device login, logout, detail and update calls, each a suspend POST whose
 * body is an untyped map and whose reply is wrapped in BaseModel.
 */
package com.soldania.kds.data.login.request

import com.soldania.kds.data.login.model.DeviceDetail
import com.soldania.kds.data.login.model.LoginModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginApi {
    /**
     * All four endpoints send the same two headers, so a change to them must be repeated on every
     * method.
     */
    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/device/v1/login")
    suspend fun login(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<LoginModel>

    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/device/v1/logout")
    suspend fun logout(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/device/v1/detail")
    suspend fun deviceDetail(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<DeviceDetail>

    @Headers("secret:login", "url_key:domain_api_disoo")
    @POST("orderpin/kds/device/v1/update")
    suspend fun updateDevice(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
