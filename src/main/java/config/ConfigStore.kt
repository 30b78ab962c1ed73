package config

import com.google.gson.internal.LinkedTreeMap
import env.AppEnvironment

/**
 * The URL config: "domains" maps each url_key of the API definitions to the base URL its requests
 * go to. With no server set it is empty, and requests keep the base URL they were built with.
 */
object ConfigStore {
    fun getUrl(): Map<String, Any?> {
        val server = AppEnvironment.server ?: return emptyMap()
        val domains = LinkedTreeMap<String, Any?>()
        domains["domain_api_disoo"] = server
        return mapOf("domains" to domains)
    }
}
