/*
 * Watches connectivity and calls back when the device gains or loses a usable network. From
 * Android N the default-network callback is used, and earlier versions use the CONNECTIVITY_ACTION
 * broadcast. Both paths share pendingFirstEvent and the two stored callbacks, which
 * startMonitoring sets before it registers; stopMonitoring unregisters.
 */
package com.fensaren.project_common.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.fensaren.project_common.ext.orFalse

class NetworkStateManager(context: Context) {

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = ConnectivityCallback()

    // The first event after registering only reports the current state and is skipped; the
    // network callback gets one only when a network is up at registration
    private var pendingFirstEvent = true

    /**
     * Holds network.toString() of the last network reported as available; it starts empty, so the
     * first usable network counts as new.
     */
    private var lastNetworkId: String = ""
    private var onAvailable: (() -> Unit)? = null
    private var onUnavailable: (() -> Unit)? = null

    fun startMonitoring(context: Context, onNetworkAvailable: (() -> Unit)?, onNetworkUnavailable: (() -> Unit)? ) {

        onAvailable = onNetworkAvailable
        onUnavailable = onNetworkUnavailable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            pendingFirstEvent = connectivityManager.activeNetwork != null
            connectivityManager.registerDefaultNetworkCallback(networkCallback)

        } else {
            context.registerReceiver(networkBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        }
    }

    fun stopMonitoring(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            context.unregisterReceiver(networkBroadcastReceiver)
        }
    }

    private val networkBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (pendingFirstEvent) {
                pendingFirstEvent = false
                return
            }
            if (connectivityManager.activeNetworkInfo?.isConnected.orFalse()) {

                // Copying the property into a local val reads it once, so the null check and the
                // invoke use the same value.
                val onAvailable = onAvailable
                onAvailable?.invoke()
            } else {

                val onUnavailable = onUnavailable
                onUnavailable?.invoke()
            }
        }

    }


    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {


        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {

            if (pendingFirstEvent) {
                pendingFirstEvent = false
                return
            }


            val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // A network whose id equals lastNetworkId is skipped, so repeated capability changes
            // on one network report it only once.
            val isNew = lastNetworkId != network.toString()


            if (isNew) {

                // Both INTERNET and VALIDATED are required; for example, a network with INTERNET
                // that is not yet VALIDATED is not recorded, so it can still be reported once it
                // validates.
                val hasAccess = isValidated && hasInternet
                if (hasAccess) {
                    lastNetworkId = network.toString()
                    val onAvailable = onAvailable
                    onAvailable?.invoke()
                }
            }

        }

        /**
         * lastNetworkId is left unchanged here, so when the same network returns, isNew is false
         * and onAvailable is not called for it.
         */
        override fun onLost(network: Network) {

            super.onLost(network)

            val onUnavailable = onUnavailable
            onUnavailable?.invoke()
        }
    }
}
