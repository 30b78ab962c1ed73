/*
 * Posts log events as JSON over HTTP in the background. sendLogAsyn launches a coroutine on a
 * shared scope, and buildPayload wraps one LogBean into a map with a topic, a source, a one-entry
 * log list and device tags. send then serialises that map with Gson and posts it through OkHttp on
 * the IO dispatcher. buildPayload is public, and LoganLogger reuses it to write the same structure
 * to local files.
 */
package app.log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import env.AppEnvironment
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers

class LogNetwork private constructor() {

    companion object {
        /**
         * Lives for the whole process and is never cancelled here; each launch runs on the Default
         * dispatcher.
         */
        private val scope = CoroutineScope(Dispatchers.Default)

        /**
         * The test or production endpoint is chosen by whether the package name contains "dev",
         * then passed through AppEnvironment.resolve.
         */
        private fun getUrl() =
            AppEnvironment.resolve(if (LoganLogger.isDevBuild()) "https://shopapp-test.log.example/logstores/shopapp-test-store/track" else "https://shopapp-online.log.example/logstores/http-log-report/track")

        /**
         * ts is read when the payload is built, so it records when the payload was assembled,
         * which can differ from log.date. A null xid becomes an empty string, so every tag value
         * is non-null.
         */
        private fun commonParams(log: LogBean): Map<String, Any> =
            mutableMapOf(
                "di" to DeviceUtils.getUniqueDeviceId(),
                "gi" to "shopapp_guest",
                "pn" to AppUtils.getAppPackageName(),
                "vn" to AppUtils.getAppVersionName(),
                "sv" to DeviceUtils.getSDKVersionName(),
                "pf" to "android",
                "ui" to log.userId,            // user_id
                "ts" to System.currentTimeMillis().toString(),// timestamp
                "tz" to TimeZone.getDefault().id,            // 时区
                "cc" to log.countryCode,            // country_code
                "xi" to (log.xid ?: ""),// xid
                "ul" to LanguageUtils.getSystemLanguage().language,// language
                "rs" to "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}",// screen resolution
            )


        /**
         * Returns at once, and the caller never learns whether the upload succeeded.
         */
        fun sendLogAsyn(logType: String, log: LogBean) {
            scope.launch {
                sendLog(logType, log)
            }
        }

        private suspend fun sendLog(logType: String, log: LogBean) {
            val payload = buildPayload(logType, log)
            send(payload)
        }

        /**
         * For example, logType "event" gives the topic "event_log", and the logs list always holds
         * exactly one entry built from this LogBean.
         */
        fun buildPayload(logType: String, log: LogBean): Map<String, Any?> {
            return mapOf(
                "__topic__" to (logType + "_log"),
                "__source__" to ("android+" + AppUtils.getAppPackageName()),
                "__logs__" to listOf(buildLogParams(logType, log)),
                "__tags__" to commonParams(log)
            )
        }

        /**
         * A null date is sent as an empty string rather than null.
         */
        private fun buildLogParams(logType: String, log: LogBean): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>(
                "log_id" to log.id,
                "log_type" to logType,
                "action" to log.actionName,
                "time" to (log.date ?: ""),
                "user_id" to log.userId,
                "shop_id" to log.shopId,
            )
            // data is added only when it is non-null, so a missing payload leaves out the key
            // instead of sending null.
            log.data?.let {
                map["data"] = it
            }
            return map
        }

        private suspend fun send(params: Map<String, Any?>) {
            val body = GsonUtils.toJson(params).toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            // A new OkHttpClient is built on every send, so log posts share no client
            // configuration.
            val client = OkHttpClient()
            val request = Request.Builder().url(getUrl()).header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", "1234").post(body).build()
            try {
                // The blocking execute runs on the IO dispatcher, and the response body is never
                // read. Any exception from the call itself is discarded.
                withContext(Dispatchers.IO) {
                    val response = client.newCall(request).execute()
                    response.close()
                }
            } catch (_: Throwable) {
            }
        }
    }
}
