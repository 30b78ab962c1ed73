/*
 * Declares a suspending request that posts a parameter map to base/config/all/global_version and
 * returns a map wrapped in BaseModel.
 */
package com.fensaren.project_common.config.request

import com.fensaren.project_common.model.BaseModel
import n6.a_2
import n6.k_2
import n6.o_2

interface ConfigApi {
    @k_2(
        "secret:login",
        "url_key:domain_api_disoo"
    )
    @o_2("base/config/all/global_version")
    suspend fun requestConfig(
        @a_2 params: Map<String, Any?>
    ): BaseModel<Map<String, Any?>>
}
