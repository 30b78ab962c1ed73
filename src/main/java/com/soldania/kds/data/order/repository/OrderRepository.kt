/*
 * Connects kitchen order screens to two sources: completed orders kept in a local store, and live
 * order and dish status on a remote API. The local operations only forward to CompletedOrderStore
 * and add no logic beyond how a single completion time is packed. The three network methods share
 * one pattern. The caller's stack is captured first, then the call runs on the IO dispatcher. A
 * thrown error becomes an error response, and any non-zero code is logged and returned as a
 * CommonApiException failure, with a 401 also marking the token invalid.
 */
package com.soldania.kds.data.order.repository

import android.content.Context
import app.completedorders.CompletedOrderCursor
import app.completedorders.CompletedOrderPageItem
import interceptor.XidInterceptor
import com.soldania.kds.data.order.local.CompletedOrderStore
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.request.OrderApi
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.TokenValidity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The context parameter is stored but not read by any method here. Every method is suspend, so
 * callers must run it from a coroutine.
 */
class OrderRepository(private val context: Context, private val orderApi: OrderApi, private val completedOrderStore: CompletedOrderStore) {

    suspend fun searchCompletedOrders(query: String): List<CompletedOrderPageItem> = completedOrderStore.search(query)

    suspend fun fetchOrderPage(
        limit: Int,
        orderType: String?,
        cursor: CompletedOrderCursor?,
    ): List<CompletedOrderPageItem> = completedOrderStore.page(limit, orderType, cursor)

    suspend fun countOrdersByType(orderType: String?): Int  = completedOrderStore.count(orderType)

    suspend fun getOrder(orderId: String): OrderModel? = completedOrderStore.getById(orderId)

    /**
     * Imports the old completed-orders file once and purges expired orders; clearCompletedOrders
     * below empties the store.
     */
    suspend fun initialize() = completedOrderStore.ensureMigratedAndPurged()

    suspend fun clearCompletedOrders() = completedOrderStore.clearAll()

    suspend fun removeOrder(orderId: String) = completedOrderStore.deleteById(orderId)

    suspend fun removeOrders(orderIds: Collection<String>) = completedOrderStore.deleteByIds(orderIds)

    /**
     * Wraps one order into the batch upsert. A null preferredCompletedAt becomes an empty map, so
     * the store gets no preferred time for this order.
     */
    suspend fun saveCompletedOrder(order: OrderModel, preferredCompletedAt: Long?) {
        // For order id "A" and preferredCompletedAt 1000, this yields {"A" to 1000}. For null, let
        // is skipped and costTimes stays null.
        val costTimes = preferredCompletedAt?.let {
            mapOf(order.id to it)
        }
        completedOrderStore.upsertAll(
            orders = listOf(order),
            preferredCompletedAt = costTimes ?: emptyMap()
        )
    }

    suspend fun saveCompletedOrders(orders: List<OrderModel>, preferredCompletedAt: Map<String, Long>) =
        completedOrderStore.upsertAll(orders = orders, preferredCompletedAt = preferredCompletedAt)

    /**
     * Success holds the pending order items, which may be an empty list. Any non-zero response
     * code, whether from the server or built from a thrown error, gives a CommonApiException, and
     * the code and message are dropped from the Result.
     */
    suspend fun pendingList(shopId: String): Result<List<OrderModel>> {
        // Taken before the dispatcher switch, so the log records the caller's stack. stackTrace2,
        // read later on the IO thread, only shows the worker stack.
        val stackTrace = MBLogUtils.getCallStack()
        val response = withContext(Dispatchers.IO) {
            // Network, HTTP and parse errors are caught here and turned into a response object, so
            // the code checks after this block also handle thrown errors.
            val response = runCatching { orderApi.pendingList(shopId) }.getOrElse { throwable ->
                throwable.printStackTrace()
                // Only an HTTP 401 marks the token invalid. Other statuses and non-HTTP errors
                // just log and fail.
                if (throwable is HttpException && throwable.code() == 401) {
                    TokenValidity.setInvalid()
                }
                val cause = throwable.cause?.javaClass?.simpleName ?: "null"
                val apiException = ApiException.fromThrowable(throwable)
                val apiResponse = apiException.toResponse<BaseListModel<OrderModel>>()

                MBLogUtils.log(
                    "apiErrorHandler", data = mapOf(
                        "phase" to 1,
                        "exception" to (throwable::class.java.simpleName),
                        "e.code" to (if (throwable is HttpException) throwable.code() else ""),
                        "code" to apiResponse.code,
                        "msg" to apiResponse.msg,
                        "type" to apiException.type.name,
                        "cause" to cause,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
                // Returning from the lambda here skips the phase 2 log, so each failed call is
                // logged exactly once: phase 1 for a thrown error, phase 2 for a non-zero code
                // from the server.
                return@withContext apiResponse
            }

            // A code of 0 is the only success value. The same check decides the Result at the end.
            if (response.code != 0) {
                MBLogUtils.log(
                    tag = "apiErrorHandler", data = mapOf(
                        "phase" to 2,
                        "code" to response.code, "msg" to response.msg,
                        "reason" to response.reason, "data" to response.data,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
            }
            return@withContext response
        }

        val orders = arrayListOf<OrderModel>()
        // Items are copied only when data and items are non-null and the list is non-empty.
        // Otherwise orders stays empty, which still counts as success when the code is 0.
        response.data?.items?.takeIf { it.isNotEmpty() }?.let(orders::addAll)

        return if (response.code == 0) {
            Result.success(orders)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * Sends the update with the same error path as pendingList. It returns true on code 0, and the
     * response body is otherwise ignored.
     */
    suspend fun dishStatusUpdate(
        shopId: String,
        dishId: String,
        orderId: String,
        status: String,
        comboProductId: String?
    ): Result<Boolean> {
        // The map is mutable so the optional combo key can be added after it is built. All values
        // are strings.
        val params: MutableMap<String, String> = mutableMapOf(
            "shop_id" to shopId,
            "dishes_id" to dishId,
            "order_id" to orderId,
            "status" to status
        )
        // Both null and blank combo ids leave combo_product_id out of the request, rather than
        // sending an empty value.
        if (!comboProductId.isNullOrBlank()) {
            params["combo_product_id"] = comboProductId
        }

        val stackTrace = MBLogUtils.getCallStack()
        val response = withContext(Dispatchers.IO) {
            val response = runCatching { orderApi.dishStatusUpdate(params) }.getOrElse { throwable ->
                throwable.printStackTrace()
                if (throwable is HttpException && throwable.code() == 401) {
                    TokenValidity.setInvalid()
                }
                val cause = throwable.cause?.javaClass?.simpleName ?: "null"
                val apiException = ApiException.fromThrowable(throwable)
                // The response body is not read, so the error response is typed as Any.
                val apiResponse = apiException.toResponse<Any>()
                MBLogUtils.log(
                    tag = "apiErrorHandler", data = mapOf(
                        "phase" to 1,
                        "exception" to (throwable::class.java.simpleName),
                        "e.code" to (if (throwable is HttpException) throwable.code() else ""),
                        "code" to apiResponse.code,
                        "msg" to apiResponse.msg,
                        "type" to apiException.type.name,
                        "cause" to cause,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
                return@withContext apiResponse
            }
            if (response.code != 0) {
                MBLogUtils.log(
                    tag = "apiErrorHandler", data = mapOf(
                        "phase" to 2, "code" to response.code, "msg" to response.msg,
                        "reason" to response.reason, "data" to response.data,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
            }
            return@withContext response
        }
        return if (response.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * Updates an order's status for the listed dishes and reports success as true on code 0.
     * Errors go through the same phase 1 and phase 2 logging and the same 401 handling.
     */
    suspend fun orderStatusUpdate(
        shopId: String,
        orderId: String,
        status: String,
        dishesIds: List<String>
    ): Result<Boolean> {
        // The values are typed Any because dishes_ids is a list, not a string. An empty dishesIds
        // list is still sent as-is.
        val params: Map<String, Any> = mapOf(
            "shop_id" to shopId,
            "order_id" to orderId,
            "status" to status,
            "dishes_ids" to dishesIds
        )

        val stackTrace = MBLogUtils.getCallStack()
        val response = withContext(Dispatchers.IO) {
            val response = runCatching { orderApi.orderStatusUpdate(params) }.getOrElse { throwable ->
                throwable.printStackTrace()
                if (throwable is HttpException && throwable.code() == 401) {
                    TokenValidity.setInvalid()
                }
                // The order differs from the other methods, but cause is only read by the log
                // call, so moving it has no effect.
                val apiException = ApiException.fromThrowable(throwable)
                val apiResponse = apiException.toResponse<Any>()
                val cause = throwable.cause?.javaClass?.simpleName ?: "null"

                MBLogUtils.log(
                    "apiErrorHandler", data = mapOf(
                        "phase" to 1,
                        "exception" to (throwable::class.java.simpleName),
                        "e.code" to (if (throwable is HttpException) throwable.code() else ""),
                        "code" to apiResponse.code,
                        "msg" to apiResponse.msg,
                        "type" to apiException.type.name,
                        "cause" to cause,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
                return@withContext apiResponse
            }

            if (response.code != 0) {
                MBLogUtils.log(
                    tag = "apiErrorHandler", data = mapOf(
                        "phase" to 2, "code" to response.code, "msg" to response.msg,
                        "reason" to response.reason, "data" to response.data,
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace,
                        "stackTrace2" to MBLogUtils.getCallStack(),
                    ), toNet = true,
                )
            }
            return@withContext response
        }
        // Only the response code decides the result. Any data returned by the server is discarded.
        return if (response.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }
}
