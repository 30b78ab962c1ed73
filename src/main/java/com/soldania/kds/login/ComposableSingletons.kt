/*
 * lambda2 wraps the login page (lambda1) in ProvideWindowInsets with inset animations enabled, so
 * the page can read window insets.
 */
package com.soldania.kds.login

import androidx.compose.runtime.Composable
import app.login.ui.loginPage
import com.google.accompanist.insets.ProvideWindowInsets

/**
 * Content lambdas of the login screen.
 */
object ComposableSingletons {
  val lambda1: @Composable () -> Unit = @Composable {
    loginPage()
  }

  val lambda2: @Composable () -> Unit = @Composable {
    ProvideWindowInsets(
        windowInsetsAnimationsEnabled = true,
        content = lambda1
    )
  }
}
