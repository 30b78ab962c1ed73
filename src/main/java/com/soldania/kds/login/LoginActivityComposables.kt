/*
 * Holds composable lambdas for login: one draws loginPage, the other wraps it in a window-insets
 * provider.
 */
package com.soldania.kds.login

import androidx.compose.runtime.Composable
import app.login.ui.loginPage
import com.google.accompanist.insets.ProvideWindowInsets

object LoginActivityComposables {
    val loginPageContent: @Composable () -> Unit = {
        loginPage()
    }

    /**
     * Turns on animated inset values, such as the keyboard sliding in, for everything inside
     * loginPage.
     */
    val insetsContent: @Composable () -> Unit = {
        ProvideWindowInsets(windowInsetsAnimationsEnabled = true, content = loginPageContent)
    }

}
