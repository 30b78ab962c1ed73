/*
 * Looks up a domain by key in the domains map of the URL config. It returns an empty string when
 * that map is missing or is not a LinkedTreeMap, when the key is absent, or when parsing throws.
 */
package com.fensaren.project_common.net

import com.google.gson.internal.LinkedTreeMap
import config.ConfigStore
import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject

object UrlManager {
    fun getDomain(keyDomain: String): String {
        var domain = ""
        try {
            val urlJson = ConfigStore.getUrl()["domains"]
            LogUtils.d("url-manager %s",urlJson)
            if (urlJson is LinkedTreeMap<*, *>) {
                val json = JSONObject(urlJson).optString(keyDomain)
                json ?: return ""
                if (json.isNotEmpty()) domain = json
            }
        } catch (e: Exception) {
            LogUtils.d("url-manager, json parse exception === %s",e.message.toString())
        }
        return domain
    }
}
