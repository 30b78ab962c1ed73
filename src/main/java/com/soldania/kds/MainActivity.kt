/*
 * Runs the kitchen display screen: it initializes the order view model, shows the Compose
 * MainScreen, prepares a reminder sound, subscribes to app events and realtime socket flows, and
 * starts the view model timer. Each socket flow maps to a view model update, and most of them then
 * play the reminder when the keep-screen-on setting is true. The activity owns the MediaPlayer and
 * the current socket client, and releases both in onDestroy. Network reconnects and every resume
 * request a pending-list update with the true flag.
 */
package com.soldania.kds

import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.order.ui.MainPage
import com.soldania.kds.data.order.model.OrderTypeChangedStateModel
import com.soldania.kds.login.TokenInValidActivity
import com.soldania.kds.order.OrderViewModel
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.net.NetworkStateManager
import com.fensaren.project_common.net.TokenValidity
import dagger.hilt.android.AndroidEntryPoint
import app.realtime.EventFlowHolder
import kotlinx.coroutines.launch
import app.realtime.AppWebSocketManager
import toast.Toaster

@AndroidEntryPoint // Hilt 注入入口
class MainActivity : Hilt_MainActivity() {
    /**
     * Scoped by viewModels(), so it outlives configuration changes, unlike the player and socket
     * client held as plain fields.
     */
    val orderViewModel: OrderViewModel by viewModels()

    /**
     * One player per activity: it is prepared once, restarted for each reminder and released in
     * onDestroy.
     */
    val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Holds only the latest client; connectWebSocket stops the previous one before replacing it.
     */
    var webSocketClient: AppWebSocketManager? = null
    /**
     * Shared with the listener built in connectWebSocket. When it is true, the next onConnecting
     * requests a pending-list update. It starts from catchUpList and becomes true after the first
     * onConnecting.
     */
    var catchUpPending = false

    // token 状态只需监听一次
    var tokenStateCollected = false

    private var networkMonitor: NetworkStateManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orderViewModel.init()

        setContent {
            MainPage()
        }

        // Preparing here means the player is ready before the first reminder; a failure is only
        // printed.
        prepareNewOrderSound()
        collectEvents()
        orderViewModel.startTimer()
    }


    /**
     * Starts one coroutine per source in lifecycleScope, so every collector ends with the
     * activity. Unknown EventBus names are ignored.
     */
    private fun collectEvents() {
        lifecycleScope.launch {
            EventFlowHolder.getEvents().collect {
                when (it.event) {
                    "main_event_refresh_setting_info" -> {
                        Toaster.showSuccess(R.string.common_success)
                        orderViewModel.updateSettings()
                    }

                    "main_event_init_websocket" -> {
                        connectWebSocket()
                    }

                    "main_event_reconnect_realtime" -> {
                        // Passing true makes the new client's first onConnecting already catch up
                        // the list.
                        connectWebSocket(true)
                    }
                }
            }
        }
        // Flows come from the companion, not from webSocketClient, so these collectors are set up
        // before any client exists.
        val socketEvents = AppWebSocketManager.Companion
        lifecycleScope.launch {
            socketEvents.newOrderFlow.collect {
                // Both log entries record the keep-screen-on value, which is the flag that gates
                // the sound.
                MBLogUtils.log(
                    "kds_newOrder", data = mapOf(
                        "msg" to ("newOrder->updatePendingList"),
                        "isOpenSound" to orderViewModel.keepScreenOn
                    ), toNet = true
                )
                orderViewModel.updatePendingList()
                MBLogUtils.log(
                    "kds_newOrder", data = mapOf(
                        "msg" to "newOrder->startPlaySound",
                        "isOpenSound" to orderViewModel.keepScreenOn
                    ), toNet = true
                )
                playSoundIfEnabled()
            }
        }

        lifecycleScope.launch {
            socketEvents.statusUpdateFlow.collect {
                orderViewModel.updatePendingList()
            }
        }

        lifecycleScope.launch {
            socketEvents.addDishesFlow.collect {
                // Added dishes, urges, table changes, dish updates and abnormal dishes each update
                // one order in the view model and then play the reminder.
                orderViewModel.onOrderUpdated(it)
                playSoundIfEnabled()
            }
        }


        lifecycleScope.launch {
            socketEvents.urgeFlow.collect {
                orderViewModel.onOrderOpened(it)
                playSoundIfEnabled()
            }
        }

        lifecycleScope.launch {
            socketEvents.changeTableFlow.collect {
                orderViewModel.updateTableNumber(it.order_id, it.new_table_num)
                playSoundIfEnabled()
            }
        }

        lifecycleScope.launch {
            socketEvents.dishesUpdateFlow.collect {
                orderViewModel.onOrderRemoved(it)
                playSoundIfEnabled()
            }
        }

        lifecycleScope.launch {
            socketEvents.abnormalFlow.collect {
                orderViewModel.dishAbnormal(it)
                playSoundIfEnabled()
            }
        }

        lifecycleScope.launch {
            socketEvents.convertTypeFlow.collect {
                // A type conversion refreshes the whole list and publishes the source and target
                // details as a new state value.
                orderViewModel.updatePendingList()
                // 更新订单类型变更状态
                orderViewModel.orderTypeChangedState.value =
                    OrderTypeChangedStateModel(
                        it.operator,
                        it.operate_at,
                        it.source_type,
                        it.target_type,
                        it.source_table_num,
                        it.target_table_num,
                        it.source_pick_up_code,
                        it.target_pick_up_code,
                        it.source_bar_tab_name,
                        it.target_bar_tab_name
                    )
            }
        }
        // 网络状态监听
        val networkMonitor = NetworkStateManager(this)
        this.networkMonitor = networkMonitor
        // If no client exists yet, only the list refresh runs.
        networkMonitor.startMonitoring(this, onNetworkAvailable = {
            // 刷新页面
            webSocketClient?.ensureConnected()
            orderViewModel.updatePendingList(true)
        }, onNetworkUnavailable = {

            Toaster.show(R.string.network_disconnect)

        })
    }

    /**
     * Stops the network monitor, the socket client and the timer, then releases the player;
     * super.onDestroy runs last.
     */
    override fun onDestroy() {
        networkMonitor?.stopMonitoring(this)
        webSocketClient?.stop()
        orderViewModel.stopTimer()

        mediaPlayer.release()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Covers changes that arrived while the activity was not in the foreground.
        orderViewModel.updatePendingList(true)
    }


    fun prepareNewOrderSound() {
        try {
            // The descriptor is closed by use once setDataSource has the offset and length;
            // prepare runs synchronously.
            val fd = assets.openFd("new_order_reminder.mp3")

            fd.use {
                mediaPlayer.setDataSource(
                    it.fileDescriptor, it.startOffset, it.length
                )
            }

            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playSoundIfEnabled() {
        // Sound follows the keep-screen-on setting; there is no separate sound flag.
        if (orderViewModel.keepScreenOn) {
            mediaPlayer.start()
        }
    }

    fun connectWebSocket(catchUpList: Boolean = false) {
        // Returns without connecting when there is no login model or the token is empty.
        // Token-state collection starts only once per activity; on "invalid" it stops the current
        // client. A new client is then built from the device id and the token.
        val loginModel = orderViewModel.loginModel ?: return
        if (loginModel.token.isEmpty()) {
            return
        }
        if (!tokenStateCollected) {
            tokenStateCollected = true
            lifecycleScope.launch {
                TokenValidity.getTokenState().collect {
                    if (it == "invalid") {
                        webSocketClient?.stop()
                        ActivityUtils.startActivity(TokenInValidActivity::class.java)
                    }
                }
            }
        }
        webSocketClient?.stop()
        catchUpPending = catchUpList
        webSocketClient = AppWebSocketManager(loginModel.kds_device_info.id, loginModel.token).apply {

            connect(object : AppWebSocketManager.Listener {
                // Example: after connectWebSocket(false), the first onConnecting skips the update
                // and sets the flag, so a second onConnecting requests one. With true, the first
                // onConnecting already requests one.
                override fun onConnecting() {
                    // 建立过ws了
                    if (catchUpPending) {
                        orderViewModel.updatePendingList()
                    }
                    catchUpPending = true
                }

                // The remaining callbacks are empty; only onConnecting drives the list catch-up.
                override fun onConnected() {

                }

                override fun onUnsubscribed() {

                }

                override fun onClosed(reason: String?) {

                }

                override fun onError(message: String?) {

                }
            })
        }
    }
}
