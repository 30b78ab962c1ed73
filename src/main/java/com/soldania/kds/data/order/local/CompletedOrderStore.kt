package com.soldania.kds.data.order.local

import android.content.Context
import app.completedorders.CompletedOrderCursor
import app.completedorders.CompletedOrderDao
import app.completedorders.CompletedOrderEntity
import app.completedorders.CompletedOrderMapper
import app.completedorders.CompletedOrderPageItem
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.fillBlankComboProductStatuses
import com.google.gson.reflect.TypeToken
import com.fensaren.project_common.log.MBLogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Keeps completed orders in the DAO, staging upserts in an in-memory map that is written out under
 * a mutex before every read, count or search, so callers see their own writes.
 */
class CompletedOrderStore(
    private val context: Context,
    private val dao: CompletedOrderDao
) {

    companion object

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others on this IO scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Debounced flush handle; direct writers cancel it and clear it first, so a stale job cannot
     * flush after them.
     */
    private var flushJob: Job? = null
    /**
     * Pending orders keyed by id, guarded by mutex; upserting the same id twice keeps the latest
     * model at its first insertion position.
     */
    private val pendingUpserts = LinkedHashMap<String, OrderModel>()

    private val legacyFile: File
        get() = File(context.filesDir, "order_completed.txt")

    /**
     * Once this file exists, the legacy import is never attempted again.
     */
    private val migratedMarkerFile: File
        get() = File(context.filesDir, "order_completed_room_migrated")

    /**
     * The debounced job is cancelled before taking the lock so it cannot re-insert staged orders
     * after deleteAll empties the table.
     */
    suspend fun clearAll(): Unit = withContext(Dispatchers.IO) {
        flushJob?.cancel()
        flushJob = null
        mutex.withLock {
            pendingUpserts.clear()
            dao.deleteAll()
        }
    }

    /**
     * A null or blank orderType counts every row; otherwise only rows of that type are counted.
     */
    suspend fun count(orderType: String?): Int = withContext(Dispatchers.IO) {
        flushPendingUpserts()
        if (orderType.isNullOrBlank()) dao.countAll() else dao.countByOrderType(orderType)
    }

    suspend fun deleteById(orderId: String) = deleteByIds(listOf(orderId))

    /**
     * Runs under the lock so deleted ids cannot be re-inserted by a staged write between the flush
     * and the delete.
     */
    suspend fun deleteByIds(orderIds: Collection<String>): Unit = withContext(Dispatchers.IO) {
        if (orderIds.isEmpty()) return@withContext
        flushJob?.cancel()
        flushJob = null
        mutex.withLock {
            // Dropping the deleted ids first means only the surviving staged orders are flushed.
            orderIds.forEach(pendingUpserts::remove)
            val ordersToPersist = pendingUpserts.values.toList()
            pendingUpserts.clear()
            // The staged map is already cleared, so cancelling here would lose those orders.
            withContext(NonCancellable) {
                if (ordersToPersist.isNotEmpty()) {
                    dao.insertAll(
                        toEntitiesPreservingCompletedAt(
                            orders = ordersToPersist,
                            preferredCompletedAt = emptyMap()
                        )
                    )
                }
                // Runs after the insert, so a deleted id present in both never survives.
                dao.deleteByOrderIds(orderIds.toList())
            }
        }
    }

    /**
     * Flushes staged writes, then imports the legacy file once and purges old rows, all under one
     * lock.
     */
    suspend fun ensureMigratedAndPurged() = withContext(Dispatchers.IO) {
        flushPendingUpserts()
        mutex.withLock {
            migrateLegacyIfNeededLocked()
            purgeExpired()
        }
    }

    /**
     * Direct callers cancel any debounced job; the debounce job itself only clears its own
     * reference, leaving a newer job running.
     */
    private suspend fun flushPendingUpserts(
        fromDebounceJob: Boolean = false,
        preferredCompletedAt: Map<String, Long> = emptyMap()
    ) {
        if (fromDebounceJob) {
            // The debounce job only clears the reference when it is still the current one.
            if (flushJob == coroutineContext[Job]) flushJob = null
        } else {
            flushJob?.cancel()
            flushJob = null
        }
        mutex.withLock {
            // With nothing staged, the method returns without any DAO call.
            if (pendingUpserts.isEmpty()) return
            val ordersToPersist = pendingUpserts.values.toList()
            pendingUpserts.clear()
            // Already removed from the pending map, so the write must not be cancelled.
            withContext(NonCancellable) {
                dao.insertAll(
                    toEntitiesPreservingCompletedAt(
                        orders = ordersToPersist,
                        preferredCompletedAt = preferredCompletedAt
                    )
                )
            }
        }
    }

    /**
     * Flushes first so a read sees orders just upserted, then maps the stored row back to a model,
     * giving null when no row exists or mapping fails.
     */
    suspend fun getById(id: String): OrderModel? = withContext(Dispatchers.IO) {
        flushPendingUpserts()
        val pending = mutex.withLock { pendingUpserts[id] }
        if (pending != null) return@withContext pending
        dao.findById(id)?.let { entity -> CompletedOrderMapper.toOrder(entity) }
    }

    /**
     * Must be called with mutex held; the Locked suffix marks that precondition.
     */
    private suspend fun migrateLegacyIfNeededLocked() {
        if (migratedMarkerFile.exists()) return
        val legacy = legacyFile
        if (!legacy.exists()) {
            migratedMarkerFile.writeText("1")
            return
        }
        try {
            val json = FileIOUtils.readFile2String(legacy.absolutePath)
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<List<OrderModel>>() {}.type
                // A null parse result is treated as an empty list, so nothing is inserted but the
                // file is still renamed and marked.
                val list: List<OrderModel> = GsonUtils.fromJson(json, type) ?: emptyList()
                if (list.isNotEmpty()) {
                    dao.insertAll(
                        list.map { order ->
                            CompletedOrderMapper.toEntity(order, CompletedOrderMapper.resolveCompletedAtFallback(order))
                        }
                    )
                }
            }
            // Any earlier backup is deleted so the rename can take its name.
            File(context.filesDir, "order_completed.txt.bak").apply {
                if (exists()) delete()
                legacy.renameTo(this)
            }
            migratedMarkerFile.writeText("1")
            MBLogUtils.log(
                "KDS",
                data = mapOf("fun" to "CompletedOrderStore.migrate", "msg" to "legacy completed orders migrated")
            )
        } catch (e: Exception) {
            MBLogUtils.log(
                "KDS",
                data = mapOf("fun" to "CompletedOrderStore.migrate", "msg" to "legacy migrate failed: ${e.message}"),
                toNet = true
            )
            // The marker is written even on failure, so a corrupt legacy file is not retried on
            // every start; the file itself stays in place.
            migratedMarkerFile.writeText("1")
        }
    }

    /**
     * Keyset paging: a null cursor loads the newest page, otherwise rows after the cursor's
     * completedAt and orderId pair.
     */
    suspend fun page(
        limit: Int,
        orderType: String?,
        cursor: CompletedOrderCursor?
    ): List<CompletedOrderPageItem> = withContext(Dispatchers.IO) {
        flushPendingUpserts()
        val entities = if (cursor == null) {
            if (orderType.isNullOrBlank()) {
                dao.findRecent(limit)
            } else {
                dao.findRecentByOrderType(orderType, limit)
            }
        } else if (!orderType.isNullOrBlank()) {
            dao.findByOrderTypeAfterCursor(orderType, cursor.completedAt, cursor.orderId, limit)
        } else {
            dao.findPageAfterCursor(cursor.completedAt, cursor.orderId, limit)
        }
        // Rows the mapper cannot turn into an order are dropped, so a page can hold fewer than
        // limit items.
        entities.mapNotNull { entity ->
            CompletedOrderMapper.toOrder(entity)?.let {
                CompletedOrderPageItem(order = it, completedAt = entity.completedAt)
            }
        }
    }

    /**
     * Only reached from ensureMigratedAndPurged, with the lock held.
     */
    private suspend fun purgeExpired() {
        val cutoff = CompletedOrderMapper.retentionCutoff(System.currentTimeMillis(), 30L)
        dao.deleteCompletedBefore(cutoff)
    }

    suspend fun search(query: String, limit: Int = 20): List<CompletedOrderPageItem> = withContext(Dispatchers.IO) {
        flushPendingUpserts()
        dao.searchByTableOrPickUpCode(query, limit).mapNotNull { entity ->
            CompletedOrderMapper.toOrder(entity)?.let {
                CompletedOrderPageItem(order = it, completedAt = entity.completedAt)
            }
        }
    }

    /**
     * Stages the orders and flushes at once; preferredCompletedAt only applies to orders with no
     * stored row.
     */
    suspend fun upsertAll(
        orders: List<OrderModel>,
        preferredCompletedAt: Map<String, Long>
    ) {
        if (orders.isEmpty()) return
        orders.forEach { it.fillBlankComboProductStatuses() }
        mutex.withLock { orders.forEach { pendingUpserts[it.id] = it } }
        flushPendingUpserts(preferredCompletedAt = preferredCompletedAt)
    }

    /**
     * One lookup fetches all stored rows for the batch, so the timestamps of orders already stored
     * are kept.
     */
    private suspend fun toEntitiesPreservingCompletedAt(
        orders: List<OrderModel>,
        preferredCompletedAt: Map<String, Long>
    ): List<CompletedOrderEntity> {
        if (orders.isEmpty()) return emptyList()
        val existingById = dao.findByOrderIds(orders.map { it.id }).associateBy { it.orderId }
        return orders.map { order ->
            CompletedOrderMapper.toEntity(
                order = order,
                existingCompletedAt = existingById[order.id]?.completedAt ?: preferredCompletedAt[order.id]
            )
        }
    }

}
