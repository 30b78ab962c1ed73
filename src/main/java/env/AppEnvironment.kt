package env

import app.log.LoganLogger

/**
 * Which servers the app talks to. isDev follows the build (a package name with "dev");
 * server, when set, points every host the app calls (API, realtime, SSE, logs) at one address,
 * e.g. "http://127.0.0.1:8765" for the stand-in server in stubs/. It is read from the system
 * property "kds.server", which the start command and the tests set.
 */
object AppEnvironment {
    fun isDev(): Boolean = LoganLogger.isDevBuild()

    @Volatile
    var server: String? = System.getProperty("kds.server")?.trimEnd('/')?.ifEmpty { null }

    /** The base URL to use in place of a host in the code, or the code's own when no server is set. */
    fun resolve(codeUrl: String): String {
        val base = server ?: return codeUrl
        val path = codeUrl.substringAfter("://").substringAfter('/', "")
        val scheme = if (codeUrl.startsWith("wss:") || codeUrl.startsWith("ws:")) base.replaceFirst("http", "ws") else base
        return "$scheme/$path"
    }
}
