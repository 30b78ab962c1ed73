/*
 * Draws a one-button confirm dialog saying the login has expired. Dismissing and confirming both
 * hide it through shared visible state, and confirming then also calls the caller's onClick.
 */
package com.soldania.kds.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.common.dialog.showDialog
import com.soldania.kds.R
import com.soldania.kds.common.ButtonArrangement

@Composable
fun TokenInValidPage(onClick: () -> Unit) {
  // remember keeps this flag across recompositions; once it is set to false, the dialog stays
  // hidden, since nothing here sets it back to true.
  val visible = remember {
    mutableStateOf(true)
  }
  showDialog(
      visible = visible.value,
      onDismissRequest = { dismissDialog(visible) },
      title = stringResource(id = R.string.login_status_has_expired),
      arrangement = ButtonArrangement.Single,
      confirmText = stringResource(id = R.string.ok),
      onConfirm = { confirmClick(visible, onClick) },
      properties = DialogProperties(
          dismissOnBackPress = false,
          dismissOnClickOutside = false
      ),
  )
}

/**
 * Hides the dialog before handing control to onClick.
 */
private fun confirmClick(visible: MutableState<Boolean>, onClick: () -> Unit) {
  visible.value = false
  onClick.invoke()
}

private fun dismissDialog(visible: MutableState<Boolean>) {
  visible.value = false
}
