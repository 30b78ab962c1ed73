package com.soldania.kds.login

import androidx.compose.runtime.Composable
import app.login.ui.loginPage
import com.google.accompanist.insets.ProvideWindowInsets

object LoginActivityComposables {
    val firstComposable: @Composable () -> Unit = {
        loginPage()
    }

    /**
     * Runs loginPage inside ProvideWindowInsets with inset animations enabled.
     */
    val secondComposable: @Composable () -> Unit = {
        ProvideWindowInsets(windowInsetsAnimationsEnabled = true, content = firstComposable)
    }

}
