/*
 * Keeps an SSE stream open for one user and turns its events into callbacks: publications go to
 * onPublication as UTF-8 bytes, connect and subscribe confirmations fire onReady, and stream loss
 * fires onDisconnected. connect builds the OkHttp client once and then calls openStream. Every
 * loss path (failure, close, server disconnect, watchdog timeout) goes through onStreamLost. That
 * method either stops for good on codes 4002 and 4004 or reopens the stream after a jittered
 * exponential backoff. Each listener callback first checks that its stream is still the current
 * one, so events from replaced or cancelled streams are ignored.
 */
package app.realtime

import androidx.compose.runtime.internal.StabilityInferred
import env.AppEnvironment
import com.blankj.utilcode.util.GsonUtils
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * SseRealtimeClient：SSE 传输实现。
 */
@StabilityInferred(parameters = 0)
class SseRealtimeClient(
    private val userId: String,
    private val userToken: String,
    private val onPublication: (ByteArray) -> Unit,
    private val onReady: () -> Unit,
    private val onDisconnected: (Int) -> Unit,
    private val onError: (String?) -> Unit,
) {
    /**
     * Created lazily in connect and kept across reconnects; openStream dereferences it with !!,
     * so connect must run before any stream is opened.
     */
    private var httpClient: OkHttpClient? = null
    /**
     * The current stream; replaced by each openStream and cleared by disconnect.
     */
    private var eventSource: EventSource? = null
    /**
     * Raised by each openStream before its source is created, and by disconnect; a listener acts
     * only while its own generation is the current one, also when it fires before eventSource is
     * set. Volatile because the listener threads read it.
     */
    @Volatile
    private var streamGeneration = 0
    private var pingWatchJob: Job? = null
    private var reconnectJob: Job? = null

    /**
     * Set by disconnect and cleared by connect; while true, onStreamLost returns at once, so no
     * reconnect is scheduled. Volatile because it is read from listener and coroutine threads.
     */
    @Volatile
    private var closed = false
    /**
     * Cleared by disconnect and by a 4002 or 4004 server disconnect; openStream and the reconnect
     * job both check it before opening.
     */
    private var connectWanted = true
    /**
     * Wall-clock millis of the last onOpen or received event, read by the ping watchdog.
     */
    private var lastMessageTime = 0L
    /**
     * Expected server ping period in milliseconds; the watchdog forces a reconnect after
     * pingIntervalMs + 10 000 ms of silence, which is 35 000 ms by default.
     */
    private var pingIntervalMs = 25000L
    /**
     * Consecutive reconnect attempts, used as the backoff exponent; reset to 0 whenever a connect
     * reply carries a channel.
     */
    private var retryCount = 0
    private val baseBackoffMs = 1_000L
    private val maxBackoffMs = 30_000L

    /**
     * Resets both stop flags before opening, so it can restart a client after disconnect. The
     * token is logged only as its first four characters and its length.
     */
    fun connect() {

        writeLog(
            mapOf(
                "msg" to "connect() requested",
                "useSSE" to true,
                "userId" to userId,
                "name" to RealtimeSupport.encodeName(userId),
                "tokenPreview" to "${userToken.take(4)}…(${userToken.length})",
            ), toNet = true
        )
        connectWanted = true
        closed = false
        if (httpClient == null) {
            // No read timeout because the stream is long-lived; liveness is checked by the ping
            // watchdog instead.
            httpClient = OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(15, TimeUnit.SECONDS)
                .build()
        }
        openStream()

    }

    /**
     * Raises the generation and clears eventSource before cancelling it, so callbacks from the
     * cancelled source fail the current-stream check, and closed also blocks onStreamLost.
     */
    fun disconnect() {
        connectWanted = false
        closed = true
        pingWatchJob?.cancel()
        reconnectJob?.cancel()
        val current = eventSource
        streamGeneration++
        eventSource = null
        current?.cancel()
        writeLog("SseRealtimeClient disconnected gracefully.")
    }

    private fun openStream() {
        if (!connectWanted) return
        // Picks the dev or production host from AppConfig; a URL that fails to parse reports
        // onError and returns without scheduling a retry.
        val base = RealtimeSupport.sseUrl(
            AppEnvironment.isDev(),
            "dev-us.api.realtime.example",
            "api.us.realtime.example"
        ).toHttpUrlOrNull()?.newBuilder()
        if (base == null) {
            onError("invalid sse url"); return
        }
        // The credentials travel as one JSON query parameter holding the encoded name, the token
        // and the device.
        base.addQueryParameter(
            "cf_connect", GsonUtils.toJson(
                mapOf(
                    "name" to
                            RealtimeSupport.encodeName(userId),
                    "data" to mapOf("token" to userToken, "device" to "app")
                )
            )
        )
        val request =
            Request.Builder().url(base.build()).header("Accept", "text/event-stream").build()


        // The previous source is cancelled only after the generation has moved to the new one, so
        // its closing callbacks are ignored.
        val oldSource = eventSource
        val generation = ++streamGeneration
        val source =
            EventSources.createFactory(httpClient!!)
                .newEventSource(request, object : EventSourceListener() {
                    override fun onClosed(source: EventSource) {
                        writeLog("SSE onClosed")
                        if (generation != streamGeneration) return
                        onStreamLost(null, 0)
                    }

                    override fun onEvent(
                        source: EventSource,
                        id: String?,
                        type: String?,
                        data: String
                    ) {
                        if (generation != streamGeneration) return
                        // Every event, even an empty heartbeat, refreshes the watchdog timestamp
                        // before any filtering.
                        lastMessageTime = System.currentTimeMillis()


                        // Empty objects and blank data count as keep-alives and stop here.
                        if (data == "{}" || data.isBlank()) return
                        writeLog("SSE onEvent: type=$type, data=$data")
                        // A cheap text check gates JSON parsing. A disconnect object found under
                        // push or at the top level ends handling with its code, or 0 if the code
                        // is absent. Parse errors are printed, and handling then falls through to
                        // the type switch.
                        if (data.contains("\"disconnect\":")) {
                            try {
                                val root = org.json.JSONObject(data)
                                var disconnectObj = root.optJSONObject("push")
                                    ?.optJSONObject("disconnect")
                                if (disconnectObj == null) {
                                    disconnectObj = root.optJSONObject("disconnect")
                                }
                                if (disconnectObj != null) {
                                    val code = disconnectObj.optInt("code", 0)
                                    onStreamLost(null, code)
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        try {
                            // The SSE event type picks the parser; untyped events are handled as
                            // envelopes and unknown types are ignored. Any exception goes to
                            // onError and leaves the stream open.
                            when (type) {
                                "connect" -> parseConnectPayload(data)
                                "subscribe" -> {
                                    writeLog("WebSocket:AppRealtimeManager subscribed")
                                    onReady()
                                }

                                "publication" -> parsePublicationPayload(data)
                                "disconnect" -> {
                                    val code = org.json.JSONObject(data).optInt("code", 0)
                                    onStreamLost(null, code)
                                }

                                null -> dispatchEnvelope(data)
                                else -> {}
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onError(e.message)
                        }
                    }

                    override fun onFailure(
                        source: EventSource,
                        t: Throwable?,
                        response: okhttp3.Response?
                    ) {
                        // Logged before the current-stream check, so failures of replaced streams
                        // still appear in the log.
                        writeLog("SSE onFailure: ${t?.message}", toNet = true)
                        if (generation != streamGeneration) return
                        onStreamLost(t, 0)
                    }

                    override fun onOpen(source: EventSource, response: okhttp3.Response) {
                        if (generation != streamGeneration) return
                        // Opening counts as activity, so the watchdog starts from a fresh
                        // timestamp.
                        lastMessageTime = System.currentTimeMillis()
                        startPingWatch()
                        writeLog("SSE Connected (onOpen)", toNet = true)
                    }
                })
        eventSource = source
        if (oldSource != null && oldSource !== source) oldSource.cancel()
    }

    /**
     * Codes 4002 and 4004 stop reconnection for good and report only the code. Other losses report
     * the code, pass any throwable message to onError, and replace any pending reconnect with a
     * new one.
     */
    private fun onStreamLost(error: Throwable?, disconnectCode: Int) {
        if (closed) return
        pingWatchJob?.cancel()
        if (disconnectCode == 4002 || disconnectCode == 4004) {
            connectWanted = false
            reconnectJob?.cancel()
            onDisconnected(disconnectCode)
            return
        }
        onDisconnected(disconnectCode)
        error?.let { onError(it.message) }
        reconnectJob?.cancel()
        reconnectJob = CoroutineScope(Dispatchers.Default).launch {
            // Backoff doubles per retry from 1 000 ms and is capped at 30 000 ms, with the shift
            // clamped to 30 so it cannot overflow. For example, retryCount 3 gives 8 000 ms, and
            // the actual wait is random in [0, 8 000).
            val capped = minOf(
                baseBackoffMs shl retryCount.coerceAtMost(30), maxBackoffMs
            )
            val jitter = Random.nextLong(0, capped.coerceAtLeast(1))
            retryCount++
            delay(jitter.milliseconds)
            // Rechecked after the delay because disconnect or a stop code may have arrived in the
            // meantime.
            if (connectWanted && !closed) openStream()
        }
    }

    /**
     * Polls every 5 s. On timeout it calls onStreamLost, which cancels this same job, so each
     * onOpen starts a fresh watchdog.
     */
    private fun startPingWatch() {
        pingWatchJob?.cancel()
        pingWatchJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                delay(5_000.milliseconds)
                val timeSinceLast = System.currentTimeMillis() - lastMessageTime
                if (timeSinceLast > pingIntervalMs + 10_000) {
                    writeLog(
                        "SSE ping timeout (no data for > ${pingIntervalMs + 10_000}ms), forcing reconnect",
                        true
                    )
                    onStreamLost(null, 0)
                }
            }
        }
    }

    /**
     * Non-positive values are ignored; seconds become milliseconds, so 25 gives 25 000.
     */
    private fun updatePingInterval(seconds: Long) {
        if (seconds > 0) pingIntervalMs = seconds * 1000
    }

    /**
     * Consumers always receive the JSON text of the data encoded as UTF-8 bytes.
     */
    private fun deliverPayload(jsonStr: String) {
        val bytes = jsonStr.toByteArray(Charsets.UTF_8)
        onPublication(bytes)
    }

    /**
     * Handles untyped events by key: pub and push.pub deliver their data. push.connect and
     * top-level connect may update the ping interval, and when a channel is present they reset
     * retryCount and fire onReady. The top-level channel is read from connect.data, and the push
     * channel directly from connect.
     */
    private fun dispatchEnvelope(data: String) {
        val obj = org.json.JSONObject(data)
        if (obj.has("pub")) {
            val pubObj = obj.optJSONObject("pub")
            if (pubObj != null && pubObj.has("data")) {
                // The data value may be an object or a primitive; toString gives JSON text for
                // objects and arrays and the bare value otherwise.
                deliverPayload(pubObj.get("data").toString()); return
            }
        } else if (obj.has("push")) {
            val push = obj.optJSONObject("push")
            if (push != null) {
                if (push.has("pub")) {
                    val pubObj = push.optJSONObject("pub")
                    if (pubObj != null && pubObj.has("data")) {
                        deliverPayload(pubObj.get("data").toString()); return
                    }
                } else if (push.has("connect")) {
                    val connectObj = push.optJSONObject("connect")
                    val channel = connectObj?.optString("channel")
                    if (connectObj?.has("ping") == true) {
                        // The default of 25 applies only when the ping value cannot be read as a
                        // number.
                        val p = connectObj.optLong("ping", 25)
                        updatePingInterval(p)
                        writeLog("Updated ping interval to $pingIntervalMs ms from push.connect")
                    }
                    if (!channel.isNullOrEmpty()) {
                        writeLog("WebSocket:AppRealtimeManager connected, channel: $channel")
                        retryCount = 0
                        onReady()
                    }
                    return
                }
            }
        } else if (obj.has("connect")) {
            val connObj = obj.optJSONObject("connect")
            val channel = connObj?.optJSONObject("data")?.optString("channel")
            if (connObj?.has("ping") == true) {
                val p = connObj.optLong("ping", 25)
                updatePingInterval(p)
                writeLog("Updated ping interval to $pingIntervalMs ms from connect wrapper")
            }
            if (!channel.isNullOrEmpty()) {
                writeLog("WebSocket:AppRealtimeManager connected, channel: $channel")
                writeLog("WebSocket:AppRealtimeManager subscribed")
                retryCount = 0
                onReady()
            }
        }
    }

    /**
     * Unlike the envelope path, a missing or empty channel here leaves retryCount unchanged and
     * onReady unfired, while any ping field still updates the interval.
     */
    private fun parseConnectPayload(data: String) {
        val obj = org.json.JSONObject(data)
        val channel = obj.optString("channel")
        if (channel.isNotEmpty()) {
            writeLog("WebSocket:AppRealtimeManager connected, channel: $channel")
            retryCount = 0
            onReady()
        }
        if (obj.has("ping")) {
            updatePingInterval(obj.optLong("ping", 25))
            writeLog("Updated ping interval to $pingIntervalMs ms")
        }
    }

    /**
     * A publication event without a data key is dropped silently.
     */
    private fun parsePublicationPayload(data: String) {
        val obj = org.json.JSONObject(data)
        if (!obj.has("data")) return
        deliverPayload(obj.get("data").toString())
    }

    private fun writeLog(data: Any?, toNet: Boolean = false) {
        RealtimeSupport.log(data, toNet)
    }


}
