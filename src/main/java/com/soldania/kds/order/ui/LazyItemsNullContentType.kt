/*
 * Content-type function that ignores its item and always returns null.
 */
package com.soldania.kds.order.ui

internal object LazyItemsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
