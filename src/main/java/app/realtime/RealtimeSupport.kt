/*
 * Shared helpers of the realtime transports: the client name and SSE address both transports use,
 * and their log lines, which go through MBLogUtils under the "WebSocket" tag.
 */
package app.realtime

import com.fensaren.project_common.log.MBLogUtils
import env.AppEnvironment

object RealtimeSupport {
    /** The connection name the server sees for this device. */
    fun encodeName(userId: String): String = "app_$userId"

    fun selectByEnv(isDev: Boolean, dev: String, prod: String): String = if (isDev) dev else prod

    /** Centrifugo's unidirectional SSE endpoint on the chosen host, or on the server set for this run. */
    fun sseUrl(isDev: Boolean, devHost: String, prodHost: String): String =
        AppEnvironment.resolve("https://${selectByEnv(isDev, devHost, prodHost)}/centrifugo_v6/connection/uni_sse")

    fun write(data: Map<String, Any?>, toNet: Boolean = false) {
        MBLogUtils.log("WebSocket", data = data, toNet = toNet)
    }

    fun logRaw(text: String) = write(mapOf("msg" to text))

    fun log(data: Any?, toNet: Boolean = false) {
        write(data as? Map<String, Any?> ?: mapOf("msg" to data), toNet)
    }
}
