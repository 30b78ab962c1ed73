/*
 * Stand-in for the Logan-like local log writer the app was built against, which no package
 * registry serves. Own code, written from what app/log/LoganLogger calls: init with a config,
 * write a line, upload one day's file. Entries are appended as JSON lines to one file per day
 * under the config's path; files older than `day` are removed at init, and a day's file stops
 * growing past `maxFile` MB. The 16-byte key and IV are accepted and kept; entries are stored
 * as plain text.
 */
package logan

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LoganConfig private constructor(
    val cachePath: String,
    val path: String,
    val encryptKey16: ByteArray,
    val encryptIv16: ByteArray,
    val day: Long,
    val maxFileMb: Long,
) {
    class Builder {
        private var cachePath = ""
        private var path = ""
        private var key = ByteArray(0)
        private var iv = ByteArray(0)
        private var day = 7 * 86_400_000L
        private var maxFileMb = 10L

        fun setCachePath(value: String) = apply { cachePath = value }
        fun setPath(value: String) = apply { path = value }
        fun setEncryptKey16(value: ByteArray) = apply { key = value }
        fun setEncryptIV16(value: ByteArray) = apply { iv = value }
        fun setDay(value: Long) = apply { day = value }
        fun setMaxFile(value: Long) = apply { maxFileMb = value }
        fun build() = LoganConfig(cachePath, path, key, iv, day, maxFileMb)
    }
}

fun interface SendLogCallback {
    fun onLogSendCompleted(statusCode: Int, data: ByteArray?)
}

object Logan {
    private val worker = Executors.newSingleThreadExecutor()
    @Volatile
    private var config: LoganConfig? = null

    private fun dayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun init(loganConfig: LoganConfig) {
        config = loganConfig
        val dir = File(loganConfig.path).apply { mkdirs() }
        val oldest = System.currentTimeMillis() - loganConfig.day
        dir.listFiles()?.forEach { file ->
            val date = runCatching { dayFormat().parse(file.name) }.getOrNull()
            if (date != null && date.time < oldest) file.delete()
        }
    }

    /** The file that holds the given day's entries ("yyyy-MM-dd"). */
    fun fileOf(date: String): File? = config?.let { File(it.path, date) }

    fun w(log: String, type: Int) {
        val conf = config ?: return
        val now = System.currentTimeMillis()
        val file = File(conf.path, dayFormat().format(Date(now)))
        if (file.length() > conf.maxFileMb * 1024 * 1024) return
        val line = JSONObject().put("c", log).put("f", type).put("l", now).toString()
        synchronized(this) {
            file.parentFile?.mkdirs()
            file.appendText(line + "\n")
        }
    }

    /** Posts the day's file to url with the given headers, off the caller's thread. */
    fun s(url: String, date: String, headers: Map<String, String>, callback: SendLogCallback?) {
        worker.execute {
            val file = fileOf(date)
            if (file == null || !file.exists()) {
                callback?.onLogSendCompleted(-1, null)
                return@execute
            }
            val request = Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }
                .post(file.readBytes().toRequestBody("binary/octet-stream".toMediaType())).build()
            try {
                OkHttpClient().newCall(request).execute().use { response ->
                    callback?.onLogSendCompleted(response.code, response.body?.bytes())
                }
            } catch (e: Exception) {
                callback?.onLogSendCompleted(-1, null)
            }
        }
    }
}
