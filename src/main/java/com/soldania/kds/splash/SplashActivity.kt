/*
 * Routes the app at launch: it asks the login view model whether the user is logged in, opens the
 * main screen if so and the login screen otherwise, then finishes itself so it leaves the back
 * stack.
 */
package com.soldania.kds.splash

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.MainActivity
import com.soldania.kds.login.LoginActivity
import com.soldania.kds.login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkNext()
    }

    fun checkNext() {
        // goNext is a suspend function, so it runs in lifecycleScope, which cancels it if the
        // activity is destroyed first.
        lifecycleScope.launch {
            goNext()
        }
    }

    suspend fun goNext() {
        if (viewModel.isLogin()) {
            ActivityUtils.startActivity(MainActivity::class.java)
        } else ActivityUtils.startActivity(LoginActivity::class.java)
        // The activity finishes after either branch, so it never stays open under the next screen.
        ActivityUtils.finishActivity(this)
    }
}
