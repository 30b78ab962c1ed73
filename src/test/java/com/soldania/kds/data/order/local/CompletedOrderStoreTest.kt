/*
 * Tests the completed-order store over a fresh in-memory Room database: newest-first paging with a
 * cursor of completion time and id, the count, and the one-time import of an old JSON file with
 * its purge of orders older than 30 days. now is read once so every timestamp derives from it.
 */
package com.soldania.kds.data.order.local

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.completedorders.CompletedOrderCursor
import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.data.order.model.OrderModel
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CompletedOrderStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = CompletedOrderStore(
        context, Room.inMemoryDatabaseBuilder(context, KdsDatabase::class.java).build().orderDao()
    )
    private val now = System.currentTimeMillis()

    @Test
    fun pagesComeNewestFirstFromTheCursor() = runBlocking {
        val orders = (1..25).map { OrderModel(id = "o-%02d".format(it), order_type = "dine_in") }
        // o-NN completes NN seconds before now, e.g. o-01 at now - 1000 ms and o-25 at now - 25000
        // ms, so newest first means ascending ids.
        store.upsertAll(orders, orders.associate { it.id to now - it.id.takeLast(2).toLong() * 1000 })
        val first = store.page(20, null, null)
        assertEquals((1..20).map { "o-%02d".format(it) }, first.map { it.order.id })
        val last = first.last()
        // Paging on from the last row's time and id yields the five remaining orders, none
        // repeated.
        val next = store.page(20, null, CompletedOrderCursor(last.completedAt, last.order.id))
        assertEquals((21..25).map { "o-%02d".format(it) }, next.map { it.order.id })
        assertEquals(25, store.count(null))
    }

    @Test
    fun oldFileIsImportedOnceAndOrdersOlderThan30DaysArePurged() = runBlocking {
        val legacy = listOf(
            OrderModel(id = "recent", order_at = now - TimeUnit.DAYS.toMillis(1)),
            OrderModel(id = "stale", order_at = now - TimeUnit.DAYS.toMillis(31)),
        )
        File(context.filesDir, "order_completed.txt").writeText(GsonUtils.toJson(legacy))
        store.ensureMigratedAndPurged()
        assertEquals(listOf("recent"), store.page(20, null, null).map { it.order.id })

        // A second file is not imported again, and the page stays unchanged.
        File(context.filesDir, "order_completed.txt").writeText(GsonUtils.toJson(listOf(OrderModel(id = "again", order_at = now))))
        store.ensureMigratedAndPurged()
        assertEquals(listOf("recent"), store.page(20, null, null).map { it.order.id })
    }
}
