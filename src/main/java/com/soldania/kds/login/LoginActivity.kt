/*
 * Hosts the Compose login screen and turns events from LoginViewModel into navigation or an error
 * toast. onCreate sets the content first and then starts collecting the view model's event flow in
 * lifecycleScope, so collection ends when the activity is destroyed.
 */
package com.soldania.kds.login

import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.soldania.kds.MainActivity
import com.soldania.kds.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import toast.Toaster

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    val viewModel: LoginViewModel by viewModels()
    /**
     * Makes the status bar fully transparent, and with light mode off the status bar icons are
     * drawn light.
     */
    override fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, Color.parseColor("#00000000"))
        BarUtils.setStatusBarLightMode(this, false)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = {
            LoginActivityComposables.insetsContent()
        })
        collectLoginEvent()
    }

    private fun collectLoginEvent() {
        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                // The flow starts at null, so the initial value is skipped. Any event name other
                // than login_success shows the generic failure toast.
                it ?: return@collect
                when (it.event) {
                    "login_success" -> {
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }

                    else -> {
                        Toaster.showShort(R.string.common_fail)
                    }
                }
            }
        }
    }

}
