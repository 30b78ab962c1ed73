/*
 * insetsContent wraps the login page (loginPageContent) in ProvideWindowInsets with inset
 * animations enabled, so the page can read window insets.
 */
package com.soldania.kds.login

import androidx.compose.runtime.Composable
import app.login.ui.loginPage
import com.google.accompanist.insets.ProvideWindowInsets

/**
 * Content lambdas of the login screen.
 */
object ComposableSingletons {
  val loginPageContent: @Composable () -> Unit = @Composable {
    loginPage()
  }

  val insetsContent: @Composable () -> Unit = @Composable {
    ProvideWindowInsets(
        windowInsetsAnimationsEnabled = true,
        content = loginPageContent
    )
  }
}
