/*
 * Keeps one row per order id in completed_orders. The fields that queries filter or sort on are
 * copied into their own indexed columns, and the whole order is kept as JSON in payload_json,
 * which is what gets rebuilt when a row is read.
 */
package app.completedorders

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "completed_orders",
    indices = [
        Index(value = ["completed_at"]),
        Index(value = ["order_type"]),
        Index(value = ["table_num"]),
        Index(value = ["pick_up_code"]),
    ],
)
data class CompletedOrderEntity(
    @PrimaryKey
    @ColumnInfo(name = "order_id")
    val orderId: String,
    @ColumnInfo(name = "completed_at")
    val completedAt: Long,
    @ColumnInfo(name = "order_at")
    val orderAt: Long,
    @ColumnInfo(name = "order_type")
    val orderType: String,
    @ColumnInfo(name = "table_num")
    val tableNum: String,
    @ColumnInfo(name = "pick_up_code")
    val pickUpCode: String,
    @ColumnInfo(name = "payload_json")
    val payloadJson: String,
)
