/*
 * Declares a suspending request that posts a parameter map to base/config/all/global_version and
 * returns a map wrapped in BaseModel.
 */
package com.fensaren.project_common.config.request

import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ConfigApi {
    @Headers(
        "secret:login",
        "url_key:domain_api_disoo"
    )
    @POST("base/config/all/global_version")
    suspend fun requestConfig(
        @Body params: Map<String, Any?>
    ): BaseModel<Map<String, Any?>>
}
