/*
 * Keeps one realtime push connection per user alive, either as a Centrifuge WebSocket client or,
 * when FlagHolder's flag is set, as an SseRealtimeClient, and turns each pushed payload into
 * emissions on shared flows. connect stores the Listener and starts the chosen transport.
 * startClient and startSse swap the active handle under a lock and shut the previous one down
 * outside it. After a WebSocket connect, the server's reply names a channel, and a 500 ms fallback
 * job subscribes to it client-side unless a server-side subscription arrives first. Disconnects
 * and unsubscriptions arm a 45 s watchdog that may rebuild the client, and stop ends everything,
 * including the coroutine scope's jobs; a later connect starts again.
 */
package app.realtime

import android.os.SystemClock
import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.model.EventModel
import com.soldania.kds.websocket.model.ConnectedDataModel
import com.soldania.kds.websocket.model.CustomData
import com.soldania.kds.websocket.model.PublishDataModel
import com.fensaren.project_common.log.LogFilter
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.net.TokenValidity
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectingEvent
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.ServerPublicationEvent
import io.github.centrifugal.centrifuge.ServerSubscribedEvent
import io.github.centrifugal.centrifuge.ServerUnsubscribedEvent
import io.github.centrifugal.centrifuge.SubscribedEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionErrorEvent
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.UnsubscribedEvent
import env.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * userId goes into the client name and the SSE client. userToken is serialized into the connect
 * payload once, when the instance is built, so a different token needs a new manager.
 */
class AppWebSocketManager(
    private var userId: String,
    private val userToken: String
) {

    // WebSocket 连接状态监听器接口
    interface Listener {
        // 连接中回调
        fun onConnecting()
        // 连接成功回调
        fun onConnected()
        // 连接关闭 / 断开回调
        fun onClosed(reason: String?)
        // 异常错误回调
        fun onError(message: String?)
        // 取消订阅回调
        fun onUnsubscribed()
    }

    // 协程作用域：SupervisorJob 保证单个子任务失败不影响其他任务
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // 看门狗定时任务（重连兜底、状态巡检）
    private var watchdogJob: Job? = null
    // 订阅兜底任务（强制订阅业务频道）
    private var fallbackJob: Job? = null

    // ============ WebSocket 客户端核心对象 ============
    @Volatile
    private var client: Client? = null
    /**
     * Points at the one subscription whose callbacks are honoured. The listeners compare against
     * it, so clearing or replacing it silences callbacks from any earlier subscription.
     */
    private var subscription: Subscription? = null
    // Connect接口事件监听分发
    private var listener: Listener? = null
    //websocket频道ID
    @Volatile
    private var channel: String? = null
    // 同步锁，防止多线程并发操作
    private val lock = Any()

    // ============ 状态控制标记 ============
    // 是否主动关闭：true 时不再重连
    @Volatile
    private var stopped = false
    // 是否正在连接中
    @Volatile
    private var connecting = false
    //最近一次发起连接(包括重连)
    @Volatile
    private var lastStartMs: Long = 0L

    // ============ 网络相关 ============
    // SSE长连接实例
    private var sseHandle: SseRealtimeClient? = null
    // 连接参数：携带token、设备信息
    private val body = GsonUtils.toJson(
        mapOf(
            "token" to this.userToken,
            "device" to "app"
        )
    ).toByteArray()
    //websocket网络地址
    private val url = if (AppEnvironment.isDev()) "wss://dev-us.api.realtime.example/centrifugo_v6/connection/websocket"
    else "wss://ws.us.realtime.example/centrifugo_v6/connection/websocket"

    // ============ 静态共享数据流（跨页面通知业务） ============
    companion object {
        // 新建订单广播
        val newOrderFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        // 新增菜品广播
        val addDishesFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        // 催单广播
        val urgeFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        // 订单状态变更广播
        val statusUpdateFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
        // 订单异常广播
        val abnormalFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
        // 修改桌号广播
        val changeTableFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
        // 菜品更新广播，丢弃策略：满了丢最旧数据
        val dishesUpdateFlow = MutableSharedFlow<String>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        // 订单类型转换广播
        val convertTypeFlow = MutableSharedFlow<CustomData>(extraBufferCapacity = 1)
    }

    /**
     * 启动业务WebSocket频道订阅（连接成功后调用）
     */
    private fun subscribeChannel(channel: String) {
        // Without a live client there is nothing to subscribe on, so a fallback that fires after
        // stop or after a switch to SSE does nothing.
        val currentClient = client ?: return
        // 先查已有订阅，避免重复订阅
        val existing = currentClient.getSubscription(channel)
        // The client keeps its own registry by channel name. A second subscription for the same
        // name is avoided by reusing the registered one and only asking it to subscribe again.
        if (existing != null) {
            subscription = existing
            existing.subscribe()
            return
        }
        subscription = try {
            currentClient.newSubscription(channel, object : SubscriptionEventListener() {
                // 订阅成功回调
                override fun onSubscribed(subscription: Subscription, event: SubscribedEvent) {
                    // The identity check drops callbacks from subscriptions that
                    // cancelSubscription or startClient have already discarded. A successful
                    // subscribe goes through suspendClient, which sets connecting to true and
                    // cancels both the fallback and watchdog jobs.
                    if (!stopped && subscription == this@AppWebSocketManager.subscription) {
                        logEvent("subscribed", false, mapOf("channel" to channel))
                        suspendClient()
                    }
                }
                // 接收服务端消息
                override fun onPublication(subscription: Subscription, event: PublicationEvent) {
                    // Client-side publications take the same decoding path as server-side
                    // publications and SSE messages.
                    if (!stopped && this@AppWebSocketManager.subscription != null && subscription == this@AppWebSocketManager.subscription) {
                        handlePublishBytes(event.data)
                    }
                }
                // 取消订阅回调
                override fun onUnsubscribed(subscription: Subscription, event: UnsubscribedEvent) {
                    // Losing the subscription resets connecting, so the watchdog armed here passes
                    // connecting=false to ConnectionPolicy when it fires 45 s later.
                    if (!stopped && subscription == this@AppWebSocketManager.subscription) {
                        connecting = false
                        logEvent("unsubscribed", true, mapOf("channel" to channel))
                        listener?.onUnsubscribed()
                        armWatchdog()
                    }
                }
                // 订阅错误回调
                override fun onError(subscription: Subscription, event: SubscriptionErrorEvent) {
                    if (!stopped && subscription == this@AppWebSocketManager.subscription) {
                        val errorMsg = event.error?.message
                        // Errors that ConnectionPolicy classes as transient are not reported to
                        // the listener. They are handled like a success through suspendClient,
                        // which also cancels the watchdog.
                        if (ConnectionPolicy.isTransientError(errorMsg)) {
                            suspendClient()
                            return
                        }
                        logEvent("subscribe error", true, mapOf("error" to errorMsg))
                        listener?.onError(errorMsg)
                    }
                }
            })
        } catch (t: Exception) {
            // newSubscription can throw, and the same transient/other split applies. Because the
            // catch returns before the assignment, subscription keeps its previous value and
            // subscribe is not called.
            val errorMsg = t.message
            if (ConnectionPolicy.isTransientError(errorMsg)) {
                suspendClient()
                return
            }
            logEvent("subscribe error", true, mapOf("error" to errorMsg))
            listener?.onError(errorMsg)
            return
        }
        // subscribe is requested only after subscription holds the new object, so the identity
        // checks in its callbacks match from the first event.
        subscription?.subscribe()
    }

    /**
     * 创建WebSocket客户端对象（配置连接参数、事件监听）
     */
    private fun createSocket(): Client {

        // WebSocket 连接全局监听
        val listener = object : EventListener() {

            // 连接建立成功后，订阅频道
            override fun onConnected(client: Client, event: ConnectedEvent) {
                // Every client callback starts with this guard, so events from a replaced client
                // or arriving after stop are ignored.
                if (client != this@AppWebSocketManager.client || stopped) return
                // This clears the property, because the local channel below is not declared yet. A
                // connect whose data lacks a channel therefore leaves the property null.
                channel = null
                // 解析响应数据
                val channel = try {
                    // Connect data is decoded with the default charset, which is UTF-8 on Android.
                    // Missing data becomes an empty string, and any parse failure yields a null
                    // channel.
                    val str = event.data?.let { String(it) }
                    GsonUtils.fromJson(str?: "", ConnectedDataModel::class.java)?.channel
                } catch (throwable: Exception) {
                    null
                }
                // 频道信息缺失，报错
                if (channel.isNullOrEmpty()) {
                    logEvent("connect data missing channel", true)
                    this@AppWebSocketManager.listener?.onError("invalid connect data")
                    return
                }
                // The property is set only after the reply has been checked. The fallback receives
                // the name as an argument, so a later change to the property does not alter which
                // channel it subscribes.
                this@AppWebSocketManager.channel = channel
                // 标记连接成功状态
                this@AppWebSocketManager.listener?.onConnected()
                logEvent("WebSocket connected successfully", false, mapOf("channel" to channel))
                //从服务端订阅或者客户端订阅
                scheduleSubscribeFallback(channel)
            }

            // 正在连接中回调
            override fun onConnecting(client: Client, event: ConnectingEvent) {
                if (client != this@AppWebSocketManager.client || stopped) return
                // The library reports a dropped socket that it reconnects by itself here, not in
                // onDisconnected, so the next subscription notifies the listener again.
                connecting = false
                this@AppWebSocketManager.logEvent("WebSocket connecting...", false)
            }

            // 连接断开回调
            override fun onDisconnected(client: Client, event: DisconnectedEvent) {
                // A disconnect resets connecting and cancels any pending fallback, so no
                // client-side subscribe runs on a dropped connection.
                if (client != this@AppWebSocketManager.client || stopped) return
                // 重置连接状态
                connecting = false
                // 取消定时兜底任务
                fallbackJob?.cancel()
                logEvent("WebSocket disconnected", true, mapOf("code" to event.code, "reason" to event.reason))
                // 4002 / 4004：标记令牌失效，不启动看门狗
                if (event.code == 4002) {
                    TokenValidity.setInvalid()
                    this@AppWebSocketManager.listener?.onClosed(event.reason)
                    return
                }
                if (event.code == 4004) {
                    TokenValidity.setInvalid()
                    this@AppWebSocketManager.listener?.onClosed(event.reason)
                    return
                }
                // Resetting lastStartMs before arming makes the watchdog snapshot start at this
                // disconnect. Its age is then about 45 000 ms when it fires, not the age of the
                // original start.
                lastStartMs = SystemClock.elapsedRealtime()
                // 可恢复错误 → 启动看门狗定时重连
                armWatchdog()
                this@AppWebSocketManager.listener?.onClosed(event.reason)
            }

            // 异常错误回调
            override fun onError(client: Client, event: ErrorEvent) {
                // The base handler runs before the stale-client and stopped guard.
                super.onError(client, event)
                if (client != this@AppWebSocketManager.client || stopped) return
                val msg = event.error?.message
                this@AppWebSocketManager.logEvent("WebSocket error", true, mapOf("error" to msg))
                this@AppWebSocketManager.listener?.onError(msg)
            }

            // 接收服务端订阅频道的推送消息
            override fun onPublication(client: Client, event: ServerPublicationEvent) {
                if (client != this@AppWebSocketManager.client || stopped) return
                handlePublishBytes(event.data)
            }

            // 服务端订阅频道回调：移除客户端订阅
            override fun onSubscribed(client: Client, event: ServerSubscribedEvent) {
                // A server-side subscription delivers publications to onPublication on the client
                // listener. Any client-side subscription is therefore dropped, leaving one
                // delivery path, and suspendClient cancels the pending fallback before its 500 ms
                // elapse.
                if (client != this@AppWebSocketManager.client || stopped) return
                this@AppWebSocketManager.logEvent(
                    "WebSocket server-side subscribed",
                    false,
                    mapOf("channel" to event.channel, "recovered" to event.recovered)
                )
                cancelSubscription()
                this@AppWebSocketManager.suspendClient()
            }

            // 服务端取消订阅回调
            override fun onUnsubscribed(client: Client, event: ServerUnsubscribedEvent) {
                if (client != this@AppWebSocketManager.client || stopped) return
                // Handled the same way as a client-side unsubscribe: connecting is reset, the
                // listener is told, and the watchdog is armed.
                connecting = false
                this@AppWebSocketManager.logEvent("WebSocket server-side unsubscribed", true, mapOf("channel" to event.channel))
                this@AppWebSocketManager.listener?.onUnsubscribed()
                armWatchdog()
            }
        }

        // Centrifugo 连接配置
        val options = Options().apply {
            // 设置请求头
            this.headers = mapOf("Content-Type" to "text/plain")
            // 连接携带参数
            this.data = this@AppWebSocketManager.body
            // 客户端名称（包含用户ID）
            this.name = "app_$userId"
            // 网络超时
            this.timeout = 10000
            // 最小重连间隔
            this.minReconnectDelay = 1_000
            // 最大重连间隔
            this.maxReconnectDelay = 30_000
        }
        // 创建客户端
        return Client(AppEnvironment.resolve(url), options, listener)
    }

    /**
     * 取消订阅、清空客户端内部订阅缓存
     */
    private fun cancelSubscription() {
        // Clearing the field first makes callbacks from the old subscription fail the identity
        // check, even if unsubscribe triggers them straight away.
        val current = subscription ?: return
        subscription = null
        // Both calls are wrapped in runCatching, so a failure in one neither skips the other nor
        // propagates.
        runCatching { current.unsubscribe() }
        runCatching { client?.removeSubscription(current) }
    }

    /**
     * 确保连接存活：连接卡死/异常状态时，重置客户端重试
     */
    fun ensureConnected() {
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not affect
        // ageMs. While lastStartMs is still 0, ageMs is the whole time since boot.
        val now = SystemClock.elapsedRealtime()
        // ConnectionPolicy decides from stopped, connecting and this age whether to rebuild. For
        // example, a start at 60 000 ms checked at 100 000 ms gives ageMs 40 000.
        val ageMs = now - lastStartMs
        // 策略判定：是否需要重建客户端
        if (ConnectionPolicy.shouldReplace(stopped, connecting, ageMs)) {
            logEvent("ensureConnected replacing client", true, mapOf("ageMs" to ageMs))
            // 开关：SSE模式 / WebSocket模式
            if (FlagHolder.flag) startSse("ensure")
            else startClient("ensure")
        }
    }

    /**
     * 标记连接状态，取消兜底与看门狗任务
     */
    private fun suspendClient() {
        // Called once a subscription is in place (client side, server side or SSE open) and on
        // transient subscribe errors. It records that state in connecting and cancels both timers
        // so neither replaces the connection.
        val prevConnecting = connecting
        // 标记正在连接中
        connecting = true
        // 取消后台兜底任务、看门狗任务
        fallbackJob?.cancel()
        watchdogJob?.cancel()
        // 之前不是连接中，通知页面
        if (!prevConnecting) {
            // onConnecting fires only when the flag changes from false to true. Repeated calls,
            // such as a server-side subscribe followed by a client-side one, notify once.
            listener?.onConnecting()
        }
    }

    /**
     * 对外连接入口
     * 按开关切换：ws连接 / sse连接
     */
    fun connect(callback: Listener) {
        // The listener is replaced, not added, so callbacks go only to the last caller. stopped is
        // cleared so that startClient and startSse, which return early while stopped, will
        // proceed.
        listener = callback
        stopped = false
        // sse连接
        if (FlagHolder.flag) {
            startSse("open")
            return
        }
        // websocket连接
        startClient("open")
    }

    /**
     * 核心消息解析处理：解析推送数据、分发业务广播
     */
    private fun handlePublishBytes(originPublishData: ByteArray?) {
        // Null payloads are dropped before any logging.
        if (originPublishData == null) return
        // 解析外层推送数据
        val publishData = try {
            // The raw text is logged before parsing, so malformed payloads still appear in
            // RealtimeSupport.
            val str = String(originPublishData)
            RealtimeSupport.logRaw("Socket Data: $str")
            GsonUtils.fromJson(str, PublishDataModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (publishData == null) return

        // The outer envelope is parsed on the caller's thread. The typed decode and the emits run
        // in the scope on the main dispatcher, immediately if already on the main thread. stop
        // cancels a launch that is still running.
        scope.launch {
            // 解析业务自定义数据
            val customData = try {
                // customData that fails to parse becomes null, which skips every typed flow below,
                // but the generic event at the end is still emitted. The typed flows have no
                // replay and a one-slot buffer. With no collector an emit is dropped, and with a
                // slow collector this coroutine suspends, except on dishesUpdateFlow, which drops
                // its oldest value.
                GsonUtils.fromJson(publishData.customData, CustomData::class.java)
            } catch (e: Exception) {
                null
            }

            // 按消息类型分发业务
            when (publishData.msgType) {
                "OrderPin:Kds:Order:New" -> customData?.let { newOrderFlow.emit(it.order_id) } // 新订单
                "OrderPin:Kds:Dishes:Update" -> customData?.let { dishesUpdateFlow.emit(it.order_id) } // 菜品更新
                "OrderPin:Kds:Order:StatusUpdate" -> customData?.let { statusUpdateFlow.emit(it.order_id) } // 状态更新
                "OrderPin:Kds:Order:Urge" -> customData?.let { urgeFlow.emit(it.order_id) } // 催单
                "OrderPin:Kds:Order:ChangeTable" -> customData?.let { changeTableFlow.emit(it) } // 修改桌号
                "OrderPin:Kds:Order:ConvertType" -> customData?.let { convertTypeFlow.emit(it) } // 订单类型转换
                "OrderPin:Kds:Order:AddDishes" -> customData?.let { addDishesFlow.emit(it.order_id) } // 新增菜品
                "OrderPin:Kds:Order:Abnormal" -> customData?.let { abnormalFlow.emit(it) } // 订单异常

                // 日志上传指令：后台控制设备日志开关
                "OrderPin:Log:Upload" -> {
                    // Only this customDataType is acted on. Other types for this message produce
                    // just the generic event.
                    if (publishData.customDataType == 100003) {
                        try {
                            val logFilter = try {
                                GsonUtils.fromJson(publishData.customData, LogFilter::class.java)
                            } catch (_: Exception) {
                                // A payload that fails to parse becomes funcID -1, which matches
                                // neither branch below. The current filter then stays unchanged,
                                // but its state is still reported.
                                LogFilter(-1, mutableListOf())
                            }

                            // 0 clears the tag list and 1 replaces it with the received tags. Both
                            // change the shared MBLogUtils.logFilter in place.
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

                            // 上报日志状态
                            MBLogUtils.log(
                                "ReportLogStatus",
                                data = mapOf(
                                    "logFilter" to logFilter,
                                    "funcID" to MBLogUtils.logFilter.funcID,
                                    "tags" to MBLogUtils.logFilter.tags
                                ),
                                toNet = true
                            )
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            // 通用事件流广播，供其他页面监听
            EventFlowHolder.getEvents().emit(EventModel(data = publishData))
        }
    }

    /**
     * 安全断开WebSocket连接
     */
    private fun disconnectQuietly(target: Client?) {
        // A null target does nothing, and any exception thrown by disconnect is swallowed.
        runCatching { target?.disconnect() }
    }

    /**
     * 订阅兜底定时任务（服务端未主动下发订阅时，客户端强制订阅）
     */
    private fun scheduleSubscribeFallback(channel: String) {
        // Only one fallback can be pending, so a newer connect cancels the earlier one.
        fallbackJob?.cancel()
        fallbackJob = scope.launch {
            // The 500 ms delay gives a server-side subscription time to arrive and call
            // suspendClient, which cancels this job during the wait.
            delay(500)
            // The flags are read after the delay. Changes made during it by a subscription, a
            // disconnect or stop decide whether the client subscribes itself.
            val needsFallback = ConnectionPolicy.needsFallback(stopped, connecting)
            if (!needsFallback) return@launch
            logEvent("server-side subscribe missing, client subscribe", false, mapOf("channel" to channel))
            // 客户端强制订阅频道
            subscribeChannel(channel)
        }
    }

    /**
     * 看门狗定时任务：
     * 定时检测连接状态，卡死/超时自动重建客户端重连
     */
    private fun armWatchdog() {
        // Re-arming replaces any pending watchdog, so at most one timer exists.
        watchdogJob?.cancel()
        // lastStartMs is read when the timer is armed, not when it fires. A start in between arms
        // its own watchdog, which cancels this one.
        val snapStartMs = lastStartMs
        watchdogJob = scope.launch {
            // For example, if armed right after a start at 10 000 ms, it wakes at about 55 000 ms
            // with ageMs about 45 000.
            delay(45_000)
            val now = SystemClock.elapsedRealtime()
            val ageMs = now - snapStartMs
            // SSE 开关开启时跳过重连
            if (FlagHolder.flag) return@launch

            // With the SSE flag set, the watchdog has already returned. Otherwise ConnectionPolicy
            // gets the current stopped and connecting flags and the snapshot age.
            val shouldReconnect = ConnectionPolicy.shouldReplace(stopped, connecting, ageMs)
            if (!shouldReconnect) return@launch

            logEvent("watchdog replacing stuck client", true, mapOf("ageMs" to ageMs))
            // 重建客户端重连
            startClient("watchdog")
        }
    }

    /**
     * 启动WebSocket客户端，建立真实连接
     */
    private fun startClient(reason: String) {
        // The swap happens under the lock, so concurrent starts, or a start racing stop, cannot
        // both install a client. The return inside the block leaves startClient entirely.
        val (oldClient, oldSse) = synchronized(lock) {
            // 主动关闭，不允许重连
            if (stopped) return
            val old = client
            val oldSse = sseHandle
            sseHandle = null
            // All per-connection state is reset before the new client exists. The old client's
            // callbacks are already rejected, because client no longer points at it.
            connecting = false
            channel = null
            subscription = null
            fallbackJob?.cancel()
            lastStartMs = SystemClock.elapsedRealtime()
            // 创建新客户端
            val newClient = createSocket()
            client = newClient
            // connect is issued while the lock is still held, and the watchdog is armed right
            // after. ConnectionPolicy can then have a client that never reaches a subscription
            // replaced about 45 s later.
            newClient.connect()
            //设置计时器看门狗 - 检查连接是否正常
            armWatchdog()
            old to oldSse
        }
        // The old WebSocket and any SSE handle are shut down outside the lock. The identity check
        // keeps the new client from being disconnected.
        if (oldClient != null && oldClient != client) {
            disconnectQuietly(oldClient)
        }
        oldSse?.disconnect()
        logEvent("start client", false, mapOf("reason" to reason, "url" to url))
    }

    /**
     * 启动SSE长连接（流式接收服务端推送）
     */
    private fun startSse(reason: String) {
        // Follows the startClient pattern. Under the lock the WebSocket client is cleared, so its
        // late callbacks fail the client guard, and the new SSE handle is created and connected.
        // subscription and the fallback job are left as they are, and no watchdog is armed here.
        val (oldClient, oldSse) = synchronized(lock) {
            if (stopped) return
            val old = client
            val oldSse = sseHandle
            client = null
            connecting = false
            channel = null
            lastStartMs = SystemClock.elapsedRealtime()
            // 创建SSE连接实例，绑定回调
            val newSse = SseRealtimeClient(
                userId,
                userToken,
                onPublication = { bytes ->
                    // 接收SSE消息，复用WebSocket解析逻辑
                    handlePublishBytes(bytes)
                },
                onReady = {
                    // SSE连接打开
                    suspendClient()
                },
                onDisconnected = { code ->
                    // SSE连接关闭
                    if (stopped) return@SseRealtimeClient
                    connecting = false
                    if (code == 4002 || code == 4004) {
                        TokenValidity.setInvalid()
                    }
                    listener?.onClosed(code.toString())
                },
                onError = { throwable ->
                    // 异常错误回调
                    listener?.onError(throwable)
                }
            )
            sseHandle = newSse
            // onReady goes through suspendClient. onDisconnected resets connecting, marks the token
            // invalid for 4002 or 4004, and passes the numeric code to onClosed as text.
            newSse.connect()
            old to oldSse
        }
        disconnectQuietly(oldClient)
        // The identity check keeps the newly installed SSE handle from being disconnected.
        if (oldSse != null && oldSse != sseHandle) {
            oldSse.disconnect()
        }
        // 日志打印SSE连接地址（dev/prod 区分）
        val sseHost = RealtimeSupport.selectByEnv(AppEnvironment.isDev(), "dev-us.api.realtime.example", "api.us.realtime.example")
        logEvent("start sse", false, mapOf("reason" to reason, "url" to sseHost))
    }

    /**
     * 停止整个连接组件，释放所有资源
     */
    fun stop() {
        // stopped is set inside the lock, so a startClient or startSse waiting on it returns
        // without creating a handle. Callbacks already in flight check the flag and return too.
        val (oldClient, oldSse) = synchronized(lock) {
            stopped = true
            connecting = false
            channel = null
            // 取消所有定时任务
            watchdogJob?.cancel()
            fallbackJob?.cancel()

            val old = client
            client = null
            val oldSse = sseHandle
            sseHandle = null
            old to oldSse
        }
        // 断开连接
        disconnectQuietly(oldClient)
        // The scope's jobs are cancelled last, after the handles are released. The scope itself
        // stays open, so a later connect on this manager runs its launches again.
        oldSse?.disconnect()
        // 取消协程作用域内的任务
        scope.coroutineContext.cancelChildren()
    }

    /**
     * 统一日志输出：合并消息与附加字段
     */
    private fun logEvent(msg: String, toNet: Boolean = false, extra: Map<String, Any?> = emptyMap()) {
        // Each log entry is one map with msg first, followed by extra's keys. A key named msg in
        // extra would replace the message. toNet is passed through unchanged.
        RealtimeSupport.write(
            mapOf("msg" to msg) + extra,
            toNet
        )
    }

}
