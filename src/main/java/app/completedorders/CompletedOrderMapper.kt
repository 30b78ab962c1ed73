/*
 * Converts orders to rows and back, and picks the timestamps that rows are sorted and pruned by.
 * toEntity copies the query columns and serializes the whole order into JSON. toOrder parses that
 * JSON and resets view-state fields before the order is shown again.
 */
package app.completedorders

import androidx.compose.runtime.mutableStateListOf
import com.blankj.utilcode.util.GsonUtils
import com.soldania.kds.data.order.model.OrderModel
import com.soldania.kds.data.order.model.fillBlankComboProductStatuses
import java.util.concurrent.TimeUnit

object CompletedOrderMapper {
    /** Falls back from delivered_at to order_at, then create_at, then [nowMs]. */
    fun resolveCompletedAtFallback(
        order: OrderModel,
        nowMs: Long = System.currentTimeMillis(),
    ): Long = when {
        // Zero or negative counts as unset. For example, delivered_at 0 and order_at 500 give 500.
        order.delivered_at > 0 -> order.delivered_at
        order.order_at > 0 -> order.order_at
        order.create_at > 0 -> order.create_at
        else -> nowMs
    }

    fun resolveDeliveredAt(
        order: OrderModel,
        nowMs: Long = System.currentTimeMillis(),
    ): Long = if (order.delivered_at > 0) order.delivered_at else nowMs

    /**
     * With retainDays 7 this is nowMs minus 604,800,000. It is meant for deleteCompletedBefore's
     * strict comparison.
     */
    fun retentionCutoff(nowMs: Long, retainDays: Long): Long =
        nowMs - TimeUnit.DAYS.toMillis(retainDays)

    fun toEntity(
        order: OrderModel,
        existingCompletedAt: Long? = null,
        nowMs: Long = System.currentTimeMillis(),
    ): CompletedOrderEntity {
        // Passing the stored completedAt keeps a re-saved order at its old sort position, even
        // though the insert replaces the row.
        val completedAt = existingCompletedAt ?: resolveDeliveredAt(order, nowMs)
        return CompletedOrderEntity(
            orderId = order.id,
            completedAt = completedAt,
            orderAt = order.order_at,
            orderType = order.order_type,
            tableNum = order.table_num,
            pickUpCode = order.pick_up_code,
            payloadJson = GsonUtils.toJson(order),
        )
    }

    /**
     * Any exception while parsing yields null instead of propagating.
     */
    fun toOrder(entity: CompletedOrderEntity): OrderModel? = try {
        val order: OrderModel? = GsonUtils.fromJson(entity.payloadJson, OrderModel::class.java)
        if (order != null) {
            order.fillBlankComboProductStatuses()
            // These fields are reset on every read, so whatever view state was serialized into the
            // JSON is not restored.
            order.isCollapsed = false
            order.isSeatOrder = false
            order.dishListWithSeat = mutableStateListOf()
        }
        order
    } catch (e: Exception) {
        null
    }
}
