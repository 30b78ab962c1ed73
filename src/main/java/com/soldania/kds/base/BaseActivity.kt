package com.soldania.kds.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

/**
 * Base of the app's screens: an AppCompat activity (for the app theme) that sets up the status
 * bar when it is created; screens override setupStatusBar to change it.
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    open fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, true)
    }
}
