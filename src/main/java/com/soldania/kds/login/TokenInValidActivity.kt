/*
 * Hosts the expired-login dialog and, when its confirm button is pressed, passes false to the view
 * model's updateLoginState.
 */
package com.soldania.kds.login

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TokenInValidActivity : Hilt_TokenInValidActivity() {
  private val loginViewModel: LoginViewModel by viewModels()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      TokenInValidPage(onClick = {
        lifecycleScope.launch {
          loginViewModel.logout(false)
        }
      })
    }
  }
}
