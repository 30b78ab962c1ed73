/*
 * Turns a per-item content-type function into one that takes an index and looks up items[index].
 */
package com.soldania.kds.order.ui

internal class LazyItemsContentTypeMapper(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
