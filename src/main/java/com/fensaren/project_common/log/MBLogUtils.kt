/*
 * Builds diagnostic LogBean records and hands them to LoganLogger, filling missing user, shop,
 * trace and country values from SessionStore, XidInterceptor and CountryCodeProvider. log()
 * consults the shared logFilter to decide whether a tagged entry is kept. Network logging runs
 * writeNetLog → parseResponse → writeLog: the request body and decoded response text go into a
 * NetLogModel, characters outside the BMP are replaced, and long texts are split into
 * 32767-character pieces that all share one logId. getCallStack gives a readable trace of
 * com.fensaren frames for callers to include in log data.
 */
package com.fensaren.project_common.log

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldania.module_log.NetLogModel
import com.fensaren.project_common.cache.SessionStore
import interceptor.XidInterceptor
import region.CountryCodeProvider
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import retrofit2.HttpException
import app.log.LogBean
import app.log.LoganLogger

class MBLogUtils {
    companion object {
        /**
         * Shared, mutable state read by every log() call through its funcID and tags.
         */
        val logFilter = LogFilter(0, ArrayList())

        /**
         * 获取过滤后的调用栈
         */
        fun getCallStack(): String {
            // A fresh Throwable captures the current thread's frames, with the innermost frame
            // first.
            val stackTrace = Throwable().stackTrace

            // 第一层过滤：包名前缀过滤
            val filteredStack = stackTrace
                .filter { element ->
                    element.className.startsWith("com.fensaren.")
                }

            // 第二层过滤：排除工具类
            val getCallStackIndex =
                filteredStack.indexOfFirst { it.methodName == "getCallStack" }

            // Everything up to and including the getCallStack frame is dropped, so the trace
            // starts at the caller; for example [getCallStack, A.run, B.main] becomes [A.run,
            // B.main].
            val callerStack = if (getCallStackIndex >= 0) {
                filteredStack.drop(getCallStackIndex + 1)
            } else {
                // If no getCallStack frame survives the prefix filter, the filtered list is kept
                // as it is.
                filteredStack
            }
            // 取前10层有效调用栈
            val limitedStack = callerStack.take(10)
            // 生成可读性更强的 stackString
            return limitedStack.joinToString(" -> ") { element ->
                "${element.className}\$${element.methodName}(${element.fileName}:${element.lineNumber})"
            }
        }


        /**
         * 日志记录工具方法
         * @param tag String 日志标签
         * @param userId String? 用户ID，为null则使用默认值
         * @param shopId String? 商店ID，为null则使用默认值
         * @param countryCode String? 国家代码，为null则使用默认值
         * @param data Map<String, Any?> 日志数据
         * @param xid String? xid
         * @param toNet Boolean 是否上报到提交到服务器
         */
        fun log(
            tag: String,
            userId: String? = null,
            shopId: String? = null,
            countryCode: String? = null,
            data: Map<String, Any?>,
            xid: String? = null,
            toNet: Boolean = false
        ) {
            // 检查是否需要记录日志
            if (tag != "Exception" && !toNet && (logFilter.funcID != 1 || !logFilter.tags.contains(
                    tag
                ))
            ) {
                // An entry is kept only when its tag is "Exception", when toNet is true, or when
                // funcID is 1 and tags contains the tag; with funcID 0, for example, log("ui",
                // data = m) stops here.
                return
            }
            // 将数据转换为JSON字符串
            val dataStr = try {
                // A serialization failure becomes a message string, so a bad data map never stops
                // the entry from being written.
                GsonUtils.toJson(data)
            } catch (e: Throwable) {
                "GsonUtils.toJson(data) Exception:${e.message}"
            }
            // Only null triggers these fallbacks: userId falls back to the device id, shopId to
            // the device name and xid to the current trace id, and each ends at "" if that is also
            // null.
            val safeUserId = userId ?: (SessionStore.deviceId ?: "")
            val safeShopId = shopId ?: (SessionStore.deviceName ?: "")
            val safeXid = xid ?: XidInterceptor.getXid()
            // 获取当前时间并格式化
            val timeString = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss:SSS",
                Locale.getDefault()
            ).format(Calendar.getInstance().time)

            // 构建日志实体
            val logEntity = LogBean(
                actionName = tag,
                userId = safeUserId,
                shopId = safeShopId,
                countryCode = countryCode ?: CountryCodeProvider.countryCode(),
                date = timeString,
                xid = safeXid,
                data = dataStr
            )
            // Write failures are printed and swallowed, so log() never throws an Exception to
            // its caller.
            try {
                // 保存日志
                LoganLogger.writeLog(logEntity, logType = "event")
                LoganLogger.logEvent(logEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the decoded response body text, "" when there is no body, or a small JSON error
         * string when reading fails with an IOException.
         */
        fun parseResponse(response: Response): String {
            return try {
                val build = response.newBuilder().build()
                val source = build.body?.source()
                // Requesting Long.MAX_VALUE bytes buffers the entire body in the source's buffer
                // before it is read.
                source?.request(Long.MAX_VALUE)
                var buffer = source?.buffer
                val header = response.headers["Content-Encoding"]
                // Reading a clone leaves the source buffer unconsumed, so the caller can still
                // read the body afterwards; the Content-Encoding check ignores case.
                var result = buffer?.clone()?.let { clone ->
                    if (header?.lowercase() == "gzip") {
                        GzipSource(clone).use { gzipSource ->
                            val gzipBuffer = Buffer()
                            gzipBuffer.writeAll(gzipSource)
                            gzipBuffer.readString(StandardCharsets.UTF_8)
                        }
                    } else {
                        clone.readString(StandardCharsets.UTF_8)
                    }
                }
                result ?: ""
            } catch (e: IOException) {
                e.printStackTrace()
                "{\"error\": \"${e.message}\"}"
            }
        }

        /**
         * 发送指定日期的日志
         * @param dates Array<out String> 日期集合
         */
        fun sendLog(vararg dates: String) {
            // The dates are passed to LoganLogger.uploadLogs unchanged.
            LoganLogger.uploadLogs(*dates)
        }

        /**
         * 写日志
         * @param data 日志数据
         * @param userId String?
         * @param shopId String?
         * @param logId 日志ID，为空则自动生成
         */
        fun writeLog(data: Any? = null, userId: String? = null, shopId: String? = null, logId: String? = null) {
            // A null or empty logId becomes a "yyyy-MM-dd_HH-mm-ss_SSS" timestamp joined by "-" to
            // a random number from 0 to Int.MAX_VALUE.
            val safeLogId = if (logId.isNullOrEmpty()) {
                TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd_HH-mm-ss_SSS"))+ "-" + ((0..Int.MAX_VALUE).random()).toString()
            } else {
                logId
            }

            // An explicit userId, even "", is used as given; a null one falls back to the session
            // user id, or to the device id when that is empty.
            val userIdTemp = userId ?: SessionStore.userId.ifEmpty { SessionStore.deviceId }

            val shopIdTemp = shopId ?: SessionStore.shopName
            val logEntity = LogBean(
                id = safeLogId,
                actionName = "netData",
                userId = userIdTemp ?: "",
                shopId = shopIdTemp ?: "",
                countryCode = CountryCodeProvider.countryCode(),
                data = data
            )
            // Every entry written here carries the fixed tag "netData".
            LoganLogger.writeLog(logEntity)
        }

        /**
         * 主要还是用来写网络日志
         * @param platform 平台标识，默认orderpin_pad
         * @param request Request
         * @param response Response
         * @param exception Exception?
         */
        @Throws(IOException::class)
        fun writeNetLog(
            platform: String = "orderpin_pad",
            request: Request,
            response: Response?,
            exception: Exception? = null,
        ) {
            // The request body is copied into this buffer and decoded with its content type's
            // charset, or with UTF-8 when none is declared; writeTo can throw the declared
            // IOException.
            val buffer = Buffer()
            val body = request.body
            val charset =
                body?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            body?.writeTo(buffer)
            // Elapsed time runs from when the request was sent until this call, so it also covers
            // reading the response; it is "" when there is no response.
            val totalTime = response?.let {
                (System.currentTimeMillis() - it.sentRequestAtMillis).toString()
            } ?: ""

            val netModel = NetLogModel().apply {
                url = request.url.toUrl().toString()
                reqMethod = request.method
                reqBody = buffer.readString(charset)
                this.totalTime = totalTime
                setHttpReqHeader(request.headers)
                setHttpResHeader(response?.headers ?: Headers.Builder().build())
                // An HttpException's code takes priority, then the response code, and 0 when
                // neither is available.
                code = when (exception) {
                    is HttpException -> exception.code()
                    else -> {response?.code ?: 0}
                }
                this.platform = platform
            }

            // A response body is preferred; without a response, the exception message is used
            // instead, and "" when neither exists.
            val responseBody = when {
                response != null -> parseResponse(response)
                exception != null -> if (exception is HttpException) (exception.message() ?: "") else (exception.message ?: "")
                else -> ""
            }

            // 替换所有表情符号为指定字符串
            // 匹配所有超出基本多文种平面（Basic Multilingual Plane，BMP）的字符
            val pattern = "[^\\u0000-\\uFFFF]"
            // The regex works on code points, so each supplementary character, such as one emoji,
            // is replaced as a whole by "emoji" rather than per surrogate half.
            val replacement = "emoji"
            // 使用正则表达式替换匹配到的部分
            val responseBodyEmoji = responseBody.replace(pattern.toRegex(), replacement)
            // A single xid is used for every chunk of this response, so the pieces share one
            // logId.
            val xid = "${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd_HH-mm-ss_SSS"))}-${(0..Int.MAX_VALUE).random()}"
            // 按32767个字符分段写入
            if (responseBodyEmoji.length > 32767) {
                // For a 70000-character body this writes 32767, then 32767, then the remaining
                // 4466 characters, reusing the same netModel and changing only httpResult each
                // time.
                var remainingBody = responseBodyEmoji
                while (remainingBody.length > 32767) {
                    val chunk = remainingBody.substring(0, 32767)
                    netModel.httpResult = chunk
                    writeLog(netModel, logId = xid)
                    remainingBody = remainingBody.substring(32767)
                }
                // Writes the final piece, which is at most 32767 characters long.
                if (remainingBody.isNotEmpty()) {
                    netModel.httpResult = remainingBody
                    writeLog(netModel, logId = xid)
                }
            } else {
                // Bodies of up to 32767 characters are written in a single entry.
                netModel.httpResult = responseBodyEmoji
                writeLog(netModel, logId = xid)
            }
        }

        /**
         * 写打印机调试日志
         * @param data 日志数据
         */
        fun writePrinterDebugLog(data: Any? = null) {
            val logEntity = LogBean(
                actionName = "printer_log",
                userId = "test",
                shopId = "test",
                countryCode = CountryCodeProvider.countryCode(),
                data = data
            )
            // Printer entries use fixed "test" user and shop ids and are recorded with type 2
            // and logType "event", unlike the netData entries from writeLog.
            LoganLogger.writeLog(logEntity, type = 2, logType = "event")
        }

        /**
         * WebSocket调试日志
         * @param userId 用户ID
         * @param action 事件名
         * @param data   日志数据
         */
        fun writeWebSocketLog(userId: String, action: String, data: Any? = null) {
            // The tag embeds the action, so action "connect" gives "websocket_connect_log", and
            // the shop id is always the literal "shop_id".
            val logEntity = LogBean(
                actionName = "websocket_" + action + "_log",
                userId = userId,
                shopId = "shop_id",
                countryCode = CountryCodeProvider.countryCode(),
                data = data
            )
            LoganLogger.writeLog(logEntity, type = 2, logType = "event")
        }
    }
}
