package com.soldania.kds.order

import java.util.TimerTask

/**
 * run executes on the Timer thread, not the main thread, when writing lastUpdateMillis.
 */
class TimestampTimerTask(private val orderViewModel: OrderViewModel) : TimerTask() {
    override fun run() {
        orderViewModel.lastUpdateMillis.value = System.currentTimeMillis()
    }
}
