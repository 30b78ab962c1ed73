/*
 * Wraps the Logan library for local log files and forwards events to LogNetwork. initLogan
 * configures Logan with the cache path, the log directory and the key passed in. logEvent sends an
 * event straight to the network, while writeLog stores the same JSON payload locally through
 * Logan. uploadLogs asks Logan to send stored files for given dates, and both writeLog and
 * uploadLogs discard any exception.
 */
package app.log

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import env.AppEnvironment
import logan.Logan
import logan.LoganConfig

class LoganLogger private constructor() {

    companion object {
        /**
         * Resolved once, when the companion is first used, under the app's files directory.
         */
        private val logDir = Utils.getApp().filesDir.absolutePath + "/logan_v1"

        fun initLogan(context: Context, encryptKey: String) {
            val loganConfig =
                LoganConfig.Builder().setCachePath(context.filesDir.absolutePath)
                    .setPath(logDir)
                    .setEncryptKey16(encryptKey.toByteArray()).setEncryptIV16(encryptKey.toByteArray())
                    .setDay(3 * 86400000L).setMaxFile(50).build()
            Logan.init(loganConfig)
        }

        fun isDevBuild() = AppUtils.getAppPackageName().contains("dev")

        fun logEvent(log: LogBean) {
            LogNetwork.sendLogAsyn("event", log)
        }

        /**
         * type is handed to Logan.w unchanged, and logType becomes the payload topic prefix, so
         * the default gives "network_log". Failures in building or writing are swallowed.
         */
        fun writeLog(log: LogBean, type: Int = 2, logType: String = "network") {
            try {
                val params = LogNetwork.buildPayload(logType, log)
                Logan.w(GsonUtils.toJson(params), type)
            } catch (_: Throwable) {
            }
        }

        /**
         * Each input is parsed as yyyy-MM-dd and formatted again with a zero time span, so it
         * names the same day.
         */
        private fun formatDates(vararg dates: String): Array<String> {
            return dates.map {
                TimeUtils.getString(it, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 0L, 1000)
            }.toTypedArray()
        }

        /**
         * Makes one Logan.s call per date, each with the same app and device fields. An exception
         * stops the remaining dates and is discarded.
         */
        fun uploadLogs(vararg dates: String) {
            try {
                val formattedDates = formatDates(*dates)
                for (date in formattedDates) {
                    val map = hashMapOf<String, String>(
                        "fileDate" to date,
                        "appId" to AppUtils.getAppPackageName(),
                        "deviceId" to DeviceUtils.getUniqueDeviceId(),
                        "buildVersion" to DeviceUtils.getSDKVersionName(),
                        "appVersion" to AppUtils.getAppVersionName(),
                        "platform" to "1",
                    )
                    Logan.s(AppEnvironment.resolve("https://frontlog.example/logan-web/logan/upload.json"), date, map, null)
                }
            } catch (_: Throwable) {
            }
        }
    }
}
