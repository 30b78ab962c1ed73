/*
 * Maps any argument, including null, to null and does nothing else.
 */
package com.soldania.kds.order.ui

// Default content type for seat items: always null.
object SeatItemsNullContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
