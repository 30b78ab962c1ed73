/*
 * Reloads completed-order pages, optionally clearing stored orders first and showing a loading
 * indicator. The page argument serves as a generation token: loading and display proceed only
 * while it still equals viewModel.generation, so a newer request supersedes this one.
 */
package com.soldania.kds.order

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import loading.LoadingState

suspend fun CoroutineScope.enqueueCompletedReloadJob(
    showLoading: Boolean,
    clearOrders: Boolean,
    viewModel: OrderViewModel,
    page: Int,
    tableNumber: String
) {

    if (showLoading) LoadingState.show()
    try {
        if (clearOrders) {
            viewModel.orderRepository.clearAllOrders()
        }
        if (page == viewModel.generation) {
            viewModel.reloadCompletedPages(tableNumber, page)
            // The generation may have moved on while reloading
            if (page == viewModel.generation) {
                viewModel.syncDisplayedOrders()
            }
        }
    } finally {
        // Runs even on failure or cancellation, but hides the indicator only if this coroutine is
        // still the view model's reloadJob, so a superseded job does not hide a newer job's
        // indicator.
        if (showLoading && viewModel.reloadJob === coroutineContext[Job]) {
            LoadingState.hide()
        }
    }

}
