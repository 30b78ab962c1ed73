/*
 * Stores and reads completed orders in Room, always sorted newest first by completed_at and then
 * order_id. A first page comes from findRecent or findRecentByOrderType. Each later page passes
 * the last row's completed_at and order_id to the matching AfterCursor query, which returns only
 * rows that sort strictly after that pair. Because order_id breaks ties, rows with equal
 * completed_at are neither repeated nor dropped across pages. Deletes by cutoff or by id set, and
 * the counts, work on the same table.
 */
package app.completedorders

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CompletedOrderDao {
    /**
     * order_id is the primary key, so inserting an existing id overwrites the whole stored row,
     * completed_at included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<CompletedOrderEntity>)

    @Query(
        """
        SELECT * FROM completed_orders
        ORDER BY completed_at DESC, order_id DESC
        LIMIT :limit
        """
    )
    suspend fun findRecent(limit: Int): List<CompletedOrderEntity>

    /**
     * For cursor (1000, "B") this returns rows with completed_at 999 or lower, and rows at 1000
     * with an order_id sorting below "B" such as "A", but never the cursor row itself; order_id
     * compares as text.
     */
    @Query(
        """
        SELECT * FROM completed_orders
        WHERE completed_at < :cursorCompletedAt
           OR (completed_at = :cursorCompletedAt AND order_id < :cursorOrderId)
        ORDER BY completed_at DESC, order_id DESC
        LIMIT :limit
        """
    )
    suspend fun findPageAfterCursor(
        cursorCompletedAt: Long,
        cursorOrderId: String,
        limit: Int,
    ): List<CompletedOrderEntity>

    /**
     * The query is wrapped in % on both sides, so it matches a substring anywhere in either
     * column, and an empty query matches every row. There is no cursor, so only the first limit
     * matches come back.
     */
    @Query(
        """
        SELECT * FROM completed_orders
        WHERE table_num LIKE '%' || :query || '%' COLLATE NOCASE
           OR pick_up_code LIKE '%' || :query || '%' COLLATE NOCASE
        ORDER BY completed_at DESC, order_id DESC
        LIMIT :limit
        """
    )
    suspend fun searchByTableOrPickUpCode(query: String, limit: Int): List<CompletedOrderEntity>

    /**
     * The cursor test is the same as in findPageAfterCursor, but grouped under the order_type
     * filter so the OR cannot let other types through.
     */
    @Query(
        """
        SELECT * FROM completed_orders
        WHERE order_type = :orderType
          AND (
            completed_at < :cursorCompletedAt
            OR (completed_at = :cursorCompletedAt AND order_id < :cursorOrderId)
          )
        ORDER BY completed_at DESC, order_id DESC
        LIMIT :limit
        """
    )
    suspend fun findByOrderTypeAfterCursor(
        orderType: String,
        cursorCompletedAt: Long,
        cursorOrderId: String,
        limit: Int,
    ): List<CompletedOrderEntity>

    @Query(
        """
        SELECT * FROM completed_orders
        WHERE order_type = :orderType
        ORDER BY completed_at DESC, order_id DESC
        LIMIT :limit
        """
    )
    suspend fun findRecentByOrderType(orderType: String, limit: Int): List<CompletedOrderEntity>

    @Query("SELECT * FROM completed_orders WHERE order_id = :orderId LIMIT 1")
    suspend fun findById(orderId: String): CompletedOrderEntity?

    @Query("DELETE FROM completed_orders")
    suspend fun deleteAll()

    /**
     * The comparison is strict, so a row completed exactly at the cutoff is kept.
     */
    @Query("DELETE FROM completed_orders WHERE completed_at < :beforeEpochMs")
    suspend fun deleteCompletedBefore(beforeEpochMs: Long)

    @Query("DELETE FROM completed_orders WHERE order_id IN (:orderIds)")
    suspend fun deleteByOrderIds(orderIds: List<String>)

    @Query("SELECT * FROM completed_orders WHERE order_id IN (:orderIds)")
    suspend fun findByOrderIds(orderIds: List<String>): List<CompletedOrderEntity>

    @Query("SELECT COUNT(*) FROM completed_orders WHERE order_type = :orderType")
    suspend fun countByOrderType(orderType: String): Int

    @Query("SELECT COUNT(*) FROM completed_orders")
    suspend fun countAll(): Int
}
