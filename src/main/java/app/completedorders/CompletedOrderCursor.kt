package app.completedorders

/**
 * Keyset cursor for paging completed orders by `(completedAt DESC, orderId DESC)`; `orderId`
 * breaks ties between rows with the same `completedAt`.
 */
data class CompletedOrderCursor(
    val completedAt: Long,
    val orderId: String,
)
