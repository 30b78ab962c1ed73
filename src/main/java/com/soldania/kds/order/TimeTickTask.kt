/*
 * Each run stamps lastUpdateMillis with the current wall-clock time, on the Timer's thread.
 */
package com.soldania.kds.order

import java.util.TimerTask

class TimeTickTask(private val viewModel: OrderViewModel) : TimerTask() {
    override fun run() {
        viewModel.lastUpdateMillis.value = System.currentTimeMillis()
    }
}
