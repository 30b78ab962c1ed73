/*
 * Room database whose one entity and DAO come from app.completedorders; exportSchema is false, so
 * no schema file is written for version 1.
 */
package com.soldania.kds.data.order.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.completedorders.CompletedOrderDao
import app.completedorders.CompletedOrderEntity

/**
 * KDS App 数据库（当前仅包含完成订单缓存）。
 */
@Database(
    entities = [CompletedOrderEntity::class],
    version = 1,
    exportSchema = false
)
abstract class KdsDatabase : RoomDatabase() {
    abstract fun orderDao(): CompletedOrderDao
}
