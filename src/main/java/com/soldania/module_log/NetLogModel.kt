/*
 * Records one HTTP exchange for logging: status code, URL, method, request body, timing, result
 * and both header sets. The header maps are filled from OkHttp Headers by index, and toString
 * prints each field on its own line.
 */
package com.soldania.module_log

import okhttp3.Headers
import java.io.Serializable

class NetLogModel : Serializable {
    var code = 0
    var url = ""
    var reqMethod = ""
    var reqBody = ""
    var totalTime = ""
    /**
     * LinkedHashMap keeps headers in arrival order; a repeated name keeps only its last value.
     */
    var httpReqHeader: MutableMap<String, String> = LinkedHashMap()
    var httpResHeader: MutableMap<String, String> = LinkedHashMap()
    var platform = ""
    var httpResult = ""

    override fun toString(): String {
        return "url: $url \n" +
                " reqMethod: $reqMethod \n" +
                " reqBody: $reqBody \n" +
                " totalTime: $totalTime \n" +
                " httpReqHeader: $httpReqHeader \n" +
                " httpResHeader: $httpResHeader \n" +
                " code: $code \n" +
                " platform: $platform \n" +
                " httpResult: $httpResult"
    }

    /**
     * Copies each name/value pair by index, adding to entries already present rather than clearing
     * them.
     */
    fun setHttpReqHeader(headers: Headers) {
        val count = headers.size
        for (i in 0 until count) {
            httpReqHeader[headers.name(i)] = headers.value(i)
        }
    }

    fun setHttpResHeader(headers: Headers) {
        val count = headers.size
        for (i in 0 until count) {
            httpResHeader[headers.name(i)] = headers.value(i)
        }
    }

}
