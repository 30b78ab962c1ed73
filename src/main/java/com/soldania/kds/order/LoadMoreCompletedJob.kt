/*
 * Appends the next completed page, delegating entirely to the view model.
 */
package com.soldania.kds.order

suspend fun loadMoreCompletedJob(model: OrderViewModel, page: Int) {
    model.appendNextCompletedPage(page)
}
