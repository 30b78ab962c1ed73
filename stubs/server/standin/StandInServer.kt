/*
 * Stand-in for the servers the kitchen display talks to, which cannot be had here: the REST API
 * (device sign-in, detail, pending orders, order and dish status), the realtime server (Centrifugo's
 * protobuf protocol over WebSocket, and its unidirectional SSE form) and the two log endpoints.
 * Own code, written from what the app sends and reads. It works on in-memory state loaded from a
 * data file (stubs/server/standin-data.json): devices and their codes, shops and pending orders.
 * Status changes alter that state and are published to the devices of the shop. /admin/<command>
 * (and the methods of the same names) place orders, send the other message kinds, drop a device's
 * socket and revoke its token, so each realtime job can be run.
 *
 *   mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServerKt -Dstandin.port=8765
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.protobuf.ByteString
import io.github.centrifugal.centrifuge.internal.protocol.Protocol
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.ByteBufInputStream
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.DefaultHttpContent
import io.netty.handler.codec.http.DefaultHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpHeaderValues
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.QueryStringDecoder
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StandInServer(dataFile: File) {
    private val gson = Gson()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val devices = data.getAsJsonArray("devices").map { it.asJsonObject }
    private val shops = data.getAsJsonArray("shops").map { it.asJsonObject }
    private val orders = CopyOnWriteArrayList<JsonObject>()
    private val tokens = ConcurrentHashMap<String, String>()            // token -> device id
    private val failures = ConcurrentHashMap<String, Int>()             // requesting tablet -> wrong codes
    private val lockedUntil = ConcurrentHashMap<String, Long>()
    private val sockets = ConcurrentHashMap<Channel, String>()          // realtime WebSocket -> device id
    private val streams = ConcurrentHashMap<Channel, String>()          // SSE stream -> device id

    /** What the log endpoints received: (path, body). */
    val receivedLogs = CopyOnWriteArrayList<Pair<String, ByteArray>>()

    private val boss = NioEventLoopGroup(1)
    private val workers = NioEventLoopGroup(2)
    private val pinger = Executors.newSingleThreadScheduledExecutor()
    private var serverChannel: Channel? = null

    init {
        val now = System.currentTimeMillis()
        data.getAsJsonArray("orders").forEach { element ->
            val order = element.asJsonObject.deepCopy()
            order.addProperty("create_at", now - order.remove("create_minutes_ago").asLong * 60_000)
            order.addProperty("order_at", order["create_at"].asLong)
            ensureArrays(order)
            order.addProperty("status", "pending")
            orders += order
        }
    }

    val port: Int get() = (serverChannel!!.localAddress() as InetSocketAddress).port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(port: Int = 0): StandInServer {
        serverChannel = ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(4 * 1024 * 1024), HttpHandler())
                }
            }).bind("127.0.0.1", port).sync().channel()
        // Centrifugo pings every 25 s (the connect reply says so); SSE streams get an empty event.
        pinger.scheduleAtFixedRate({
            sockets.keys.forEach { sendReply(it, Protocol.Reply.getDefaultInstance()) }
            streams.keys.forEach { sendEvent(it, "{}") }
        }, 25, 25, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        if (pinger.isShutdown) return
        pinger.shutdownNow()
        serverChannel?.close()?.sync()
        workers.shutdownGracefully(0, 1, TimeUnit.SECONDS)
        boss.shutdownGracefully(0, 1, TimeUnit.SECONDS)
    }

    // ---- state ----

    private fun ensureArrays(order: JsonObject) {
        for (name in listOf("pending_dishes", "completed_dishes", "cancelled_dishes")) {
            if (!order.has(name)) order.add(name, JsonArray())
        }
    }

    private fun device(id: String?) = devices.firstOrNull { it["id"].asString == id }
    private fun order(id: String?) = orders.firstOrNull { it["id"].asString == id }
    private fun channelOf(deviceId: String) = "kds:device:$deviceId"

    private fun pendingOrders(shopId: String) =
        orders.filter { it["shop_id"].asString == shopId && it["status"].asString == "pending" && !it.bool("is_cancel") }

    private fun JsonObject.bool(name: String) = has(name) && get(name).asBoolean

    private fun dishes(order: JsonObject, list: String) = order.getAsJsonArray(list)

    private fun findDish(order: JsonObject, dishId: String): Pair<String, JsonObject>? {
        for (list in listOf("pending_dishes", "completed_dishes")) {
            dishes(order, list).map { it.asJsonObject }.firstOrNull { it["id"].asString == dishId }?.let { return list to it }
        }
        return null
    }

    private fun moveDish(order: JsonObject, dish: JsonObject, status: String) {
        val from = if (status == "completed") "pending_dishes" else "completed_dishes"
        val to = if (status == "completed") "completed_dishes" else "pending_dishes"
        if (dishes(order, from).remove(dish)) dishes(order, to).add(dish)
        dish.addProperty("status", status)
        order.addProperty("status", if (dishes(order, "pending_dishes").size() == 0) "completed" else "pending")
    }

    private fun comboProducts(dish: JsonObject): List<JsonObject> =
        if (!dish.has("combo_groups")) emptyList()
        else dish.getAsJsonArray("combo_groups").flatMap { g -> g.asJsonObject.getAsJsonArray("products")?.map { it.asJsonObject } ?: emptyList() }

    // ---- publishing ----

    private fun publish(shopId: String, msgType: String, customData: Any, customDataType: Int = 0) {
        val payload = JsonObject().apply {
            addProperty("biz_id", UUID.randomUUID().toString())
            addProperty("msg_type", msgType)
            addProperty("custom_data_type", customDataType)
            addProperty("custom_data", gson.toJson(customData))
        }
        val shopDevices = devices.filter { it["shop_id"].asString == shopId }.map { it["id"].asString }.toSet()
        sockets.forEach { (channel, deviceId) ->
            if (deviceId in shopDevices) {
                val pub = Protocol.Publication.newBuilder().setData(ByteString.copyFromUtf8(payload.toString()))
                val push = Protocol.Push.newBuilder().setChannel(channelOf(deviceId)).setPub(pub)
                sendReply(channel, Protocol.Reply.newBuilder().setPush(push).build())
            }
        }
        streams.forEach { (channel, deviceId) ->
            if (deviceId in shopDevices) sendEvent(channel, JsonObject().apply { add("pub", JsonObject().apply { add("data", payload) }) }.toString())
        }
    }

    private fun shopOf(orderId: String?) = order(orderId)?.get("shop_id")?.asString ?: shops.first()["id"].asString

    // ---- admin commands (also reachable as POST /admin/<command>) ----

    /** The devices with a realtime connection open (WebSocket or SSE). */
    fun connectedDevices(): Set<String> = socketDevices() + sseDevices()
    fun socketDevices(): Set<String> = sockets.values.toSet()
    fun sseDevices(): Set<String> = streams.values.toSet()

    /** The server's copy of an order, or null. */
    fun orderState(orderId: String): JsonObject? = order(orderId)

    fun newOrder(order: JsonObject): String {
        val copy = order.deepCopy()
        val id = if (copy.has("id")) copy["id"].asString else "o-" + UUID.randomUUID().toString().take(8)
        copy.addProperty("id", id)
        if (!copy.has("shop_id")) copy.addProperty("shop_id", shops.first()["id"].asString)
        if (!copy.has("create_at")) copy.addProperty("create_at", System.currentTimeMillis())
        if (!copy.has("order_at")) copy.addProperty("order_at", copy["create_at"].asLong)
        ensureArrays(copy)
        copy.addProperty("status", "pending")
        orders += copy
        publish(copy["shop_id"].asString, "OrderPin:Kds:Order:New", mapOf("order_id" to id, "order_type" to copy["order_type"]?.asString.orEmpty()))
        return id
    }

    fun urge(orderId: String) {
        order(orderId)?.addProperty("is_urge", true)
        publish(shopOf(orderId), "OrderPin:Kds:Order:Urge", mapOf("order_id" to orderId))
    }

    fun addDishes(orderId: String, newDishes: JsonArray) {
        val order = order(orderId) ?: return
        newDishes.forEach { d ->
            val dish = d.asJsonObject.deepCopy().apply { addProperty("is_add_dishes", true); addProperty("status", "pending") }
            dishes(order, "pending_dishes").add(dish)
        }
        order.addProperty("status", "pending")
        publish(shopOf(orderId), "OrderPin:Kds:Order:AddDishes", mapOf("order_id" to orderId))
    }

    fun changeTable(orderId: String, newTableNum: String) {
        order(orderId)?.addProperty("table_num", newTableNum)
        publish(shopOf(orderId), "OrderPin:Kds:Order:ChangeTable", mapOf("order_id" to orderId, "new_table_num" to newTableNum))
    }

    fun convertType(orderId: String, targetType: String, targetTableNum: String, operator: String) {
        val order = order(orderId) ?: return
        val custom = mapOf(
            "order_id" to orderId, "operator" to operator, "operate_at" to System.currentTimeMillis().toString(),
            "source_type" to order["order_type"].asString, "target_type" to targetType,
            "source_table_num" to order["table_num"]?.asString.orEmpty(), "target_table_num" to targetTableNum,
            "source_pick_up_code" to order["pick_up_code"]?.asString.orEmpty(), "target_pick_up_code" to order["pick_up_code"]?.asString.orEmpty(),
        )
        order.addProperty("order_type", targetType)
        order.addProperty("table_num", targetTableNum)
        publish(shopOf(orderId), "OrderPin:Kds:Order:ConvertType", custom)
    }

    fun cancel(orderId: String) {
        val order = order(orderId) ?: return
        order.addProperty("is_cancel", true)
        publish(shopOf(orderId), "OrderPin:Kds:Order:Abnormal", abnormalData(order, "cancel", null))
    }

    fun abnormal(orderId: String, dishIds: List<String>) {
        val order = order(orderId) ?: return
        publish(shopOf(orderId), "OrderPin:Kds:Order:Abnormal", abnormalData(order, "abnormal", dishIds))
    }

    private fun abnormalData(order: JsonObject, type: String, dishIds: List<String>?): Map<String, Any> {
        val all = dishes(order, "pending_dishes").map { it.asJsonObject }
        val picked = all.filter { dishIds == null || it["id"].asString in dishIds }
        return mapOf(
            "order_id" to order["id"].asString, "type" to type, "order_type" to order["order_type"].asString,
            "table_num" to order["table_num"]?.asString.orEmpty(), "pick_up_code" to order["pick_up_code"]?.asString.orEmpty(),
            "dishes" to picked.map { mapOf("id" to it["id"].asString, "name" to it["name"].asString, "spec" to it["spec"]?.asString.orEmpty(), "quantity" to (it["quantity"]?.asInt ?: 1)) }
        )
    }

    fun dishUpdate(orderId: String) = publish(shopOf(orderId), "OrderPin:Kds:Dishes:Update", mapOf("order_id" to orderId))

    fun logFilter(shopId: String, funcId: Int, tags: List<String>) =
        publish(shopId, "OrderPin:Log:Upload", mapOf("funcID" to funcId, "tags" to tags), customDataType = 100003)

    /** The device's tokens stop working: the API answers 401, the realtime connections are closed. */
    fun revoke(deviceId: String) {
        tokens.entries.removeIf { it.value == deviceId }
        sockets.filterValues { it == deviceId }.keys.forEach { ch ->
            sockets.remove(ch)
            ch.writeAndFlush(CloseWebSocketFrame(4002, "token revoked")).addListener { ch.close() }
        }
        streams.filterValues { it == deviceId }.keys.forEach { ch ->
            streams.remove(ch)
            sendEvent(ch, """{"disconnect":{"code":4002,"reason":"token revoked"}}""")
        }
    }

    /** The device's realtime WebSockets drop without a close code, as a lost network would; the app reconnects by itself. */
    fun drop(deviceId: String) {
        sockets.filterValues { it == deviceId }.keys.forEach { ch ->
            sockets.remove(ch)
            ch.close()
        }
    }

    // ---- REST ----

    private fun ok(data: Any?) = JsonObject().apply { addProperty("code", 0); addProperty("msg", "success"); add("data", gson.toJsonTree(data)) }
    private fun fail(code: Int, reason: String, data: Any? = null) =
        JsonObject().apply { addProperty("code", code); addProperty("msg", reason); addProperty("reason", reason); add("data", gson.toJsonTree(data)) }

    private fun login(body: JsonObject): JsonObject {
        val tablet = body["ip"]?.asString.orEmpty() + "/" + body["device_model"]?.asString.orEmpty()
        val now = System.currentTimeMillis()
        val until = lockedUntil[tablet] ?: 0L
        if (until > now) return fail(60002, "device locked", mapOf("lock_ttl" to (until - now) / 1000))
        val device = devices.firstOrNull { it["login_code"].asString.equals(body["login_code"]?.asString, ignoreCase = true) }
        if (device == null) {
            val count = failures.merge(tablet, 1, Int::plus)!!
            if (count >= LOCK_AFTER) {
                lockedUntil[tablet] = now + LOCK_MILLIS
                failures.remove(tablet)
                return fail(60002, "device locked", mapOf("lock_ttl" to LOCK_MILLIS / 1000))
            }
            return fail(60001, "The code is not valid", mapOf("failed_count" to count))
        }
        failures.remove(tablet)
        val token = UUID.randomUUID().toString()
        tokens[token] = device["id"].asString
        val shop = shops.first { it["id"].asString == device["shop_id"].asString }
        return ok(mapOf(
            "failed_count" to 0, "lock_ttl" to 0, "token" to token,
            "kds_device_info" to mapOf("id" to device["id"].asString, "name" to device["name"].asString,
                "shop_id" to shop["id"].asString, "shop_name" to shop["name"].asString)
        ))
    }

    private fun detail(deviceId: String): JsonObject {
        val device = device(deviceId)!!
        val shown = device.getAsJsonArray("order_types").map { it.asString }
        val display = listOf("dine_in", "takeaway", "self_pick_up", "delivery").map { mapOf("is_display" to (it in shown), "type" to it) }
        return ok(mapOf("name" to device["name"].asString, "display_setting" to mapOf("order_display" to mapOf("order_type_display" to display))))
    }

    private fun orderStatus(body: JsonObject): JsonObject {
        val order = order(body["order_id"]?.asString) ?: return fail(40004, "order not found")
        val status = body["status"].asString
        val ids = body.getAsJsonArray("dishes_ids")?.map { it.asString }?.toSet()
        val from = if (status == "completed") "pending_dishes" else "completed_dishes"
        dishes(order, from).map { it.asJsonObject }.filter { ids == null || it["id"].asString in ids }.forEach { dish ->
            comboProducts(dish).forEach { it.addProperty("status", status) }
            moveDish(order, dish, status)
        }
        order.addProperty("status", status)
        publish(order["shop_id"].asString, "OrderPin:Kds:Order:StatusUpdate", mapOf("order_id" to order["id"].asString))
        return ok(null)
    }

    private fun dishStatus(body: JsonObject): JsonObject {
        val order = order(body["order_id"]?.asString) ?: return fail(40004, "order not found")
        val (_, dish) = findDish(order, body["dishes_id"].asString) ?: return fail(40004, "dish not found")
        val status = body["status"].asString
        val comboId = body["combo_product_id"]?.asString
        if (comboId.isNullOrBlank()) {
            moveDish(order, dish, status)
        } else {
            val products = comboProducts(dish)
            products.firstOrNull { (it["item_id"]?.asString ?: it["id"].asString) == comboId || it["id"].asString == comboId }
                ?.addProperty("status", status) ?: return fail(40004, "combo product not found")
            val done = products.filter { it["status"]?.asString != "cancelled" }.all { it["status"]?.asString == "completed" }
            moveDish(order, dish, if (done) "completed" else "pending")
        }
        publish(order["shop_id"].asString, "OrderPin:Kds:Order:StatusUpdate", mapOf("order_id" to order["id"].asString))
        return ok(null)
    }

    private fun admin(command: String, body: JsonObject): JsonElement {
        val orderId = body["order_id"]?.asString.orEmpty()
        when (command) {
            "new_order" -> return ok(mapOf("order_id" to newOrder(body.getAsJsonObject("order"))))
            "urge" -> urge(orderId)
            "add_dishes" -> addDishes(orderId, body.getAsJsonArray("dishes"))
            "change_table" -> changeTable(orderId, body["new_table_num"].asString)
            "convert_type" -> convertType(orderId, body["target_type"].asString, body["target_table_num"]?.asString.orEmpty(), body["operator"]?.asString.orEmpty())
            "cancel" -> cancel(orderId)
            "abnormal" -> abnormal(orderId, body.getAsJsonArray("dish_ids").map { it.asString })
            "dish_update" -> dishUpdate(orderId)
            "log_filter" -> logFilter(body["shop_id"]?.asString ?: shops.first()["id"].asString, body["funcID"].asInt, body.getAsJsonArray("tags").map { it.asString })
            "revoke" -> revoke(body["device_id"].asString)
            "drop" -> drop(body["device_id"].asString)
            "logs" -> return ok(receivedLogs.map { mapOf("path" to it.first, "body" to String(it.second, StandardCharsets.UTF_8)) })
            else -> return fail(40400, "unknown command $command")
        }
        return ok(null)
    }

    // ---- transport ----

    private fun sendReply(channel: Channel, reply: Protocol.Reply) {
        val out = ByteArrayOutputStream()
        reply.writeDelimitedTo(out)
        channel.writeAndFlush(BinaryWebSocketFrame(Unpooled.wrappedBuffer(out.toByteArray())))
    }

    private fun sendEvent(channel: Channel, json: String) {
        channel.writeAndFlush(DefaultHttpContent(Unpooled.copiedBuffer("data: $json\n\n", StandardCharsets.UTF_8)))
    }

    private inner class HttpHandler : SimpleChannelInboundHandler<FullHttpRequest>() {
        override fun channelRead0(ctx: ChannelHandlerContext, request: FullHttpRequest) {
            val query = QueryStringDecoder(request.uri())
            val path = query.path()
            when {
                path.endsWith("/connection/websocket") -> upgrade(ctx, request)
                path.endsWith("/connection/uni_sse") -> openStream(ctx, query)
                path.startsWith("/admin/") -> json(ctx, HttpResponseStatus.OK, admin(path.removePrefix("/admin/"), body(request)))
                path.endsWith("/track") || path.endsWith("/upload.json") -> {
                    val bytes = ByteArray(request.content().readableBytes()).also { request.content().readBytes(it) }
                    receivedLogs += path to bytes
                    json(ctx, HttpResponseStatus.OK, ok(null))
                }
                path.endsWith("/device/v1/login") -> json(ctx, HttpResponseStatus.OK, login(body(request)))
                else -> {
                    val deviceId = tokens[request.headers()["Authorization"].orEmpty()]
                    if (deviceId == null) {
                        json(ctx, HttpResponseStatus.UNAUTHORIZED, fail(401, "token invalid"))
                        return
                    }
                    val body = body(request)
                    val reply = when {
                        path.endsWith("/device/v1/logout") -> { tokens.entries.removeIf { it.value == deviceId }; ok(null) }
                        path.endsWith("/device/v1/detail") -> detail(deviceId)
                        path.endsWith("/order/v1/pending/list") -> {
                            val items = pendingOrders(query.parameters()["shop_id"]?.firstOrNull().orEmpty())
                            ok(mapOf("total" to items.size, "items" to items))
                        }
                        path.endsWith("/order/v1/status/update") -> orderStatus(body)
                        path.endsWith("/dishes/status/update") -> dishStatus(body)
                        else -> fail(40400, "not found")
                    }
                    json(ctx, HttpResponseStatus.OK, reply)
                }
            }
        }

        private fun body(request: FullHttpRequest): JsonObject {
            val text = request.content().toString(StandardCharsets.UTF_8)
            return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }

        private fun json(ctx: ChannelHandlerContext, status: HttpResponseStatus, body: JsonElement) {
            val response = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer(body.toString(), StandardCharsets.UTF_8))
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8")
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes())
            ctx.writeAndFlush(response)
        }

        private fun openStream(ctx: ChannelHandlerContext, query: QueryStringDecoder) {
            val connect = JsonParser.parseString(query.parameters()["cf_connect"]?.firstOrNull() ?: "{}").asJsonObject
            val token = connect.getAsJsonObject("data")?.get("token")?.asString.orEmpty()
            val deviceId = tokens[token]
            val response = DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK)
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/event-stream")
            response.headers().set(HttpHeaderNames.TRANSFER_ENCODING, HttpHeaderValues.CHUNKED)
            ctx.writeAndFlush(response)
            if (deviceId == null) {
                sendEvent(ctx.channel(), """{"disconnect":{"code":4004,"reason":"token invalid"}}""")
                return
            }
            streams[ctx.channel()] = deviceId
            ctx.channel().closeFuture().addListener { streams.remove(ctx.channel()) }
            sendEvent(ctx.channel(), JsonObject().apply {
                add("connect", JsonObject().apply {
                    addProperty("client", UUID.randomUUID().toString())
                    add("data", JsonObject().apply { addProperty("channel", channelOf(deviceId)) })
                    addProperty("ping", 25)
                })
            }.toString())
        }

        private fun upgrade(ctx: ChannelHandlerContext, request: FullHttpRequest) {
            val factory = WebSocketServerHandshakerFactory("ws://${request.headers()[HttpHeaderNames.HOST]}${request.uri()}", null, true)
            val handshaker = factory.newHandshaker(request)
            if (handshaker == null) {
                WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel())
                return
            }
            ctx.pipeline().replace(this, "ws", RealtimeHandler())
            ctx.pipeline().addBefore("ws", "aggregate", WebSocketFrameAggregator(4 * 1024 * 1024))
            handshaker.handshake(ctx.channel(), request)
        }
    }

    /** Centrifugo's protobuf protocol: varint-delimited Commands in, Replies out. */
    private inner class RealtimeHandler : SimpleChannelInboundHandler<WebSocketFrame>() {
        override fun channelRead0(ctx: ChannelHandlerContext, frame: WebSocketFrame) {
            if (frame is CloseWebSocketFrame) {
                ctx.close()
                return
            }
            val input = ByteBufInputStream(frame.content())
            while (input.available() > 0) {
                val command = Protocol.Command.parseDelimitedFrom(input) ?: break
                handle(ctx.channel(), command)
            }
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            sockets.remove(ctx.channel())
        }

        private fun handle(channel: Channel, command: Protocol.Command) {
            val reply = Protocol.Reply.newBuilder().setId(command.id)
            when {
                command.hasConnect() -> {
                    val token = runCatching {
                        JsonParser.parseString(command.connect.data.toStringUtf8()).asJsonObject["token"].asString
                    }.getOrNull() ?: command.connect.token
                    val deviceId = tokens[token]
                    if (deviceId == null) {
                        reply.setError(Protocol.Error.newBuilder().setCode(4004).setMessage("token invalid"))
                    } else {
                        sockets[channel] = deviceId
                        val data = JsonObject().apply { addProperty("channel", channelOf(deviceId)) }
                        reply.setConnect(
                            Protocol.ConnectResult.newBuilder().setClient(UUID.randomUUID().toString()).setVersion("stand-in")
                                .setData(ByteString.copyFromUtf8(data.toString())).setPing(25).setPong(true)
                                // subscribed on the server side, so publications flow from the connect on
                                .putSubs(channelOf(deviceId), Protocol.SubscribeResult.getDefaultInstance())
                        )
                    }
                }
                // Subscribe and unsubscribe get empty results whatever the channel, whereas
                // Centrifugo checks the client's permission for a channel before subscribing.
                // Every other command with a non-zero id gets error 108 here, including refresh,
                // which Centrifugo answers.
                command.hasSubscribe() -> reply.setSubscribe(Protocol.SubscribeResult.getDefaultInstance())
                command.hasUnsubscribe() -> reply.setUnsubscribe(Protocol.UnsubscribeResult.getDefaultInstance())
                command.id == 0 -> return // the client's pong
                else -> reply.setError(Protocol.Error.newBuilder().setCode(108).setMessage("not available"))
            }
            sendReply(channel, reply.build())
        }
    }

    companion object {
        const val LOCK_AFTER = 5
        const val LOCK_MILLIS = 2 * 60 * 60 * 1000L
    }
}

fun main(args: Array<String>) {
    val port = (args.getOrNull(0) ?: System.getProperty("standin.port"))?.toInt() ?: 8765
    val data = File(args.getOrNull(1) ?: System.getProperty("standin.data") ?: "stubs/server/standin-data.json")
    val server = StandInServer(data).start(port)
    println("stand-in server on ${server.baseUrl} (set -Dkds.server=${server.baseUrl})")
    Thread.currentThread().join()
}
