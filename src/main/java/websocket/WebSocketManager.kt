/*
 * Connects one user to a realtime publish/subscribe server, subscribes to the channel the server
 * names on connect, and turns each publication into typed messages on shared flows. Construction
 * sets up the client with a JSON token payload and a name, but nothing connects until setCallback
 * stores the listener and calls connect. On connect the reply is parsed for a channel, subscribe
 * registers a listener on it, and every publication goes through handlePublishData, which decodes
 * it and emits on a coroutine scope. disconnect closes the client, removes the subscription and
 * cancels that scope.
 */
package websocket

import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.model.EventModel
import com.soldania.kds.websocket.model.ConnectedDataModel
import com.soldania.kds.websocket.model.CustomData
import com.soldania.kds.websocket.model.PublishDataModel
import com.fensaren.project_common.log.LogFilter
import com.fensaren.project_common.log.MBLogUtils
import environment.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import socketclient.SocketClient
import socketclient.SocketClientListener
import socketclient.SocketConnectedEvent
import socketclient.SocketDisconnectedEvent
import socketclient.SocketErrorEvent
import socketclient.SocketOptions
import socketclient.SocketPublicationEvent
import socketclient.SocketSubscribedEvent
import socketclient.SocketSubscription
import socketclient.SocketSubscriptionErrorEvent
import socketclient.SocketSubscriptionListener
import socketclient.SocketUnsubscribedEvent

class WebSocketManager(userId: String, userToken: String) {

    /**
     * SupervisorJob keeps one failing emit coroutine from cancelling the others, and
     * Main.immediate runs them at once when already on the main thread; once disconnect cancels
     * the scope, later launches do not run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Companion flows are shared by every instance. With no replay and one extra slot, an emit
     * with no collector is dropped, and an emit while the slot is full suspends the handling
     * coroutine until the slowest collector catches up.
     */
    companion object {
        val newOrderFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val addDishesFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val urgeFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val statusUpdateFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        val abnormalFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
        val changeTableFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
        // Unlike the other flows, this one never suspends the emitter: an update arriving while
        // the slot is full replaces the older buffered one.
        val dishesUpdateFlow = MutableSharedFlow<String>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        val convertTypeFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
    }

    interface WebSocketCallback {
        fun onConnected()
        fun onSubscribed()
        fun onDisconnected(reason: String?)
        fun onLeave()
        fun onError(message: String?)
    }

    /**
     * Null until setCallback; every use goes through ?. so events arriving with no listener are
     * ignored.
     */
    private var callback: WebSocketCallback? = null

    /**
     * Connecting here puts the callback in place before the first connect event; calling it again
     * replaces the listener and calls connect again.
     */
    fun setCallback(callback: WebSocketCallback) {
        this.callback = callback
        client.connect()
    }

    private var subscription: SocketSubscription? = null

    private var userId = userId

    /**
     * Built during construction before the init block below, which configures it; the address
     * depends on AppEnvironment.isDev.
     */
    private val client = run {
        val addr = if (AppEnvironment.isDev()) {
            "ws://dev-us.api.example/centrifugo/connection/websocket"
        } else {
            "wss://ws.us.example/centrifugo/connection/websocket"
        }
        val config = SocketOptions().apply {
            setHeaders(mapOf("Content-Type" to "text/plain"))
            // 1000 * 40 gives a 40000 ms timeout.
            setTimeout(1000 * 40)
        }
        SocketClient(addr, config, object : SocketClientListener() {
            override fun onConnected(s: SocketClient?, connectedEvent: SocketConnectedEvent?) {
                // A connect event without data is ignored entirely: neither onConnected nor a
                // subscription follows.
                connectedEvent?.data?.let { bytes ->
                    try {
                        // The connect reply is UTF-8 JSON; a parse failure, or an exception thrown
                        // by subscribe, is reported through onError instead of propagating.
                        val model = GsonUtils.fromJson(
                            String(bytes, Charsets.UTF_8), ConnectedDataModel::class.java
                        )
                        callback?.onConnected()
                        // Subscribing after onConnected means the callback sees the connection
                        // before any onSubscribed for the server-named channel.
                        subscribe(model.channel)
                    } catch (exception: Exception) {
                        callback?.onError(exception.message)
                    }
                }
            }

            override fun onDisconnected(s: SocketClient?, disconnectedEvent: SocketDisconnectedEvent?) {
                callback?.onDisconnected(disconnectedEvent?.reason)
            }

            override fun onError(s: SocketClient?, errorEvent: SocketErrorEvent?) {
                super.onError(s, errorEvent)
                callback?.onError(errorEvent?.error?.message)
            }
        })
    }

    /**
     * After scope.cancel, publications handled later no longer reach the flows, and the stored
     * subscription field is left as it was.
     */
    fun disconnect() {
        client.disconnect()
        unsubscribe()
        scope.cancel()
    }

    init {
        // Connect data is a JSON object with token and device keys, encoded as UTF-8 bytes; the
        // name becomes app_ plus userId, for example app_42 for user 42.
        val tokenMap = mapOf("token" to userToken, "device" to "app")
        val tokenInfo = GsonUtils.toJson(tokenMap).toByteArray(Charsets.UTF_8)
        client.setConnectData(tokenInfo)
        client.setName("app_$userId")
    }

    /**
     * Null input is ignored. Decoding and logging run on the caller's thread; only the emits run
     * in scope, because emit suspends.
     */
    fun handlePublishData(originPublishData: ByteArray?) {
        originPublishData?.let { data ->
            var socketPublishModel: PublishDataModel? = null
            // The raw text is logged before parsing; any failure, including malformed JSON, only
            // prints the stack trace and drops the message.
            try {
                val publishData = String(data, Charsets.UTF_8)
                MBLogUtils.log("WebSocket", data = mapOf("msg" to "Socket Data: $publishData"))
                socketPublishModel = GsonUtils.fromJson(publishData, PublishDataModel::class.java)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            socketPublishModel?.let {
                scope.launch {
                    // customData is itself a JSON string inside the outer message; if it fails to
                    // parse, the typed branches below do nothing, yet the model still reaches
                    // EventBus.
                    val customData = try {
                        GsonUtils.fromJson(it.customData, CustomData::class.java)
                    } catch (e: Exception) {
                        null
                    }

                    // For example, msgType OrderPin:Kds:Order:Urge with customData carrying
                    // order_id "17" emits "17" on urgeFlow, then the whole model on EventBus;
                    // unknown types reach EventBus only.
                    when (it.msgType) {
                        "OrderPin:Kds:Order:New" -> customData?.let {
                            newOrderFlow.emit(customData.order_id)
                        }
                        "OrderPin:Kds:Order:AddDishes" -> customData?.let {
                            addDishesFlow.emit(customData.order_id)
                        }
                        "OrderPin:Kds:Order:Urge" -> customData?.let {
                            urgeFlow.emit(customData.order_id)
                        }
                        "OrderPin:Kds:Order:StatusUpdate" -> customData?.let {
                            statusUpdateFlow.emit(customData.order_id)
                        }
                        "OrderPin:Kds:Order:Abnormal" -> customData?.let {
                            abnormalFlow.emit(customData)
                        }
                        "OrderPin:Kds:Order:ChangeTable" -> customData?.let {
                            changeTableFlow.emit(customData)
                        }
                        "OrderPin:Kds:Dishes:Update" -> customData?.let {
                            dishesUpdateFlow.emit(customData.order_id)
                        }
                        "OrderPin:Kds:Order:ConvertType" -> customData?.let {
                            convertTypeFlow.emit(customData)
                        }
                        "OrderPin:Log:Upload" -> {
                            // Only this customDataType changes the log filter; other messages of
                            // this type reach EventBus alone.
                            if (it.customDataType == 100003) {
                                // runCatching swallows any exception from updating or reporting
                                // the filter, so EventBus still gets the message.
                                runCatching {
                                    val logFilter = try {
                                        GsonUtils.fromJson(it.customData, LogFilter::class.java)
                                    } catch (e: Exception) {
                                        // An unparsable filter becomes funcID -1, which matches no
                                        // case below and leaves the global filter unchanged,
                                        // though it is still reported.
                                        LogFilter(funcID = -1, tags =  arrayListOf())
                                    }

                                    // funcID 0 empties the shared tag list; funcID 1 replaces it
                                    // with the received tags, so tags [a, b] leave exactly [a, b];
                                    // any other value changes nothing.
                                    when (logFilter.funcID) {
                                        0 -> {
                                            MBLogUtils.logFilter.funcID = 0
                                            MBLogUtils.logFilter.tags.clear()
                                        }
                                        1 -> {
                                            MBLogUtils.logFilter.funcID = 1
                                            MBLogUtils.logFilter.tags.clear()
                                            MBLogUtils.logFilter.tags.addAll(logFilter.tags)
                                        }
                                    }
                                    // Reports the global state after the update even when nothing
                                    // changed, so the report shows the filter actually in effect.
                                    MBLogUtils.log("ReportLogStatus",
                                        data = mapOf(
                                            "logFilter" to logFilter,
                                            "funcID" to MBLogUtils.logFilter.funcID,
                                            "tags" to MBLogUtils.logFilter.tags
                                        ),
                                        toNet = true
                                    )
                                }
                            }
                        }
                    }

                    // Every decoded message reaches EventBus after its typed flow, whatever its
                    // msgType, and this emit waits for all current EventBus subscribers.
                    EventBus.events.emit(EventModel(data = it))
                }
            }
        }
    }

    /**
     * Each call replaces the stored subscription, so unsubscribe removes only the most recent one.
     */
    fun subscribe(channel: String) {
        subscription = client.newSubscription(
            channel,
            object : SocketSubscriptionListener() {
                override fun onPublication( subscription: SocketSubscription?, publishEvent: SocketPublicationEvent?) {
                    super.onPublication(subscription, publishEvent)
                    // The super call keeps the base listener's behavior before the payload is
                    // routed to handlePublishData.
                    handlePublishData(publishEvent?.data)
                }

                override fun onError( subscription: SocketSubscription?, errorEvent: SocketSubscriptionErrorEvent?) {
                    super.onError(subscription, errorEvent)
                    // Subscription errors and client errors both surface through the same onError.
                    callback?.onError(errorEvent?.error)
                }

                override fun onSubscribed( subscription: SocketSubscription?, subscribedEvent: SocketSubscribedEvent?) {
                    super.onSubscribed(subscription, subscribedEvent)
                    callback?.onSubscribed()
                }

                override fun onUnsubscribed( subscription: SocketSubscription?, unsubscribedEvent: SocketUnsubscribedEvent?) {
                    super.onUnsubscribed(subscription, unsubscribedEvent)
                    // An unsubscribe event reaches the callback as onLeave, separate from
                    // onDisconnected.
                    callback?.onLeave()
                }
            }
        )
    }

    fun unsubscribe() {
        // Does nothing before the first subscribe; the field is not cleared, so a second call
        // passes the same subscription again.
        subscription?.let {
            client.removeSubscription(it)
        }
    }
}
