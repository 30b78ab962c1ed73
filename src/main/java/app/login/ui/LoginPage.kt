/*
 * Renders a six-cell sign-in code entry screen with a sign-in button and a loading overlay. Each
 * cell is a codeInputText that keeps its own TextFieldValue but treats the string from the view
 * model's codeDigits list as the source of truth. Every edit goes through an onValueChange
 * callback that returns the text the cell should show. loginPage's callback keeps one uppercase
 * character per cell, moves focus forward or back through a shared list of six FocusRequesters and
 * writes the result into codeDigits. Focusing any cell asks for the button to be brought into
 * view, and tapping the button calls login with the hosting Activity.
 */
package app.login.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.dialog.CommonCircleLoading
import com.soldania.kds.login.LoginViewModel
import com.soldania.kds.R
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

/**
 * A single 60 dp code cell. onValueChange receives the raw edited text and must return the text to
 * keep, which replaces the field's text while the cursor position from the edit is kept.
 */
@Composable
fun codeInputText(
    value: String,
    index: Int,
    focusRequester: FocusRequester,
    onValueChange: (String) -> String
) {
    // Remembered without a key, so this only seeds the initial text with the cursor at the end;
    // later changes from outside are applied by the check below.
    val text = remember { mutableStateOf(
        TextFieldValue(
            value, selection =
            TextRange(value.length)
        )
    ) }
    // Resyncs when the caller's value changed outside this field, such as a placeholder written by
    // a neighbouring cell, and puts the cursor at the end so the next typed character is appended
    // after it.
    if (value != text.value.text) {
        text.value = TextFieldValue(value, selection = TextRange(value.length))
    }
    val textStyle: TextStyle = AppTypography.codeInput()
        .copy(color = AppColors.inputText(), textAlign = TextAlign.Center)
    // A text keyboard rather than a number pad, so letters can be typed; loginPage uppercases
    // them.
    val keyboardOption = KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrectEnabled = false, keyboardType = KeyboardType.Email, imeAction = ImeAction.Done
    )
    val keyboardAction = KeyboardActions.Default
    Box(
        modifier = Modifier
            .size(60.dp)
            .clip(AppShapes.inputShape())
            .background(AppColors.inputBackground()), contentAlignment = Alignment.Center
    ) {
        BasicTextField(
            value = text.value,
            onValueChange = {
                val newValue = onValueChange(it.text)
                text.value = it.copy(text = newValue, selection = it.selection)
            },
            singleLine = true,
            maxLines = 1,
            textStyle = textStyle,
            keyboardOptions = keyboardOption,
            keyboardActions = keyboardAction,
            cursorBrush = SolidColor(AppColors.primary()),
            modifier = Modifier.focusRequester(focusRequester),
            decorationBox = { innerTextField ->
                innerTextField()  // 绘制文本输入框
            }
        )
    }
}

@Composable
fun loginPage() {
    // Throws ClassCastException if the composition's context is not an Activity; the Activity is
    // later passed to login.
    val context = LocalContext.current as Activity
    val viewModel: LoginViewModel = viewModel()

    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    // One requester per cell, remembered so focus targets stay stable across recompositions;
    // indices 0 to 5 match the loop below.
    val focusRequesters: List<FocusRequester> = remember { List(6) { FocusRequester() } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFFFFFF))
            // ① 让内容避免被系统栏（特别是底部导航区）压住
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.padding(top = 162.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.sign_in_title),
                style = AppTypography.title().copy(color = AppColors.titleText())
            )
            Spacer(modifier = Modifier.height(24.dp))
            // When any cell gains focus, a request is made to bring the sign-in button, which
            // holds bringIntoViewRequester, into view.
            Row(
                modifier = Modifier.onFocusEvent {
                    if (it.hasFocus) scope.launch { bringIntoViewRequester.bringIntoView() }
                },
                horizontalArrangement = Arrangement.spacedBy(
                    24.dp, alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                for (i in 0..5) {
                    codeInputText(
                        value = viewModel.codeDigits[i].value,
                        index = i, focusRequester = focusRequesters[i],
                        onValueChange = { value ->
                            if (value.isNotEmpty() && value != viewModel.codeDigits[i].value) {
                                if (i < 5) {
                                    // Worked case: typing "a" in empty cell 0 stores "A", sets
                                    // cell 1 to " " and focuses it. Typing "7" there yields " 7"
                                    // because the cursor sits after the space, and last() keeps
                                    // "7". A backspace over that space gives an empty value, which
                                    // sends focus back to cell 0.
                                    if (viewModel.codeDigits[i + 1].value.isEmpty()) {
                                        // 占位字符，下一格输入后只保留最后一个字符
                                        viewModel.codeDigits[i + 1].value = " "
                                    }
                                    focusRequesters[i + 1].requestFocus()
                                }
                            } else if (value.isEmpty() && i > 0) {
                                focusRequesters[i - 1].requestFocus()
                            }
                            if (value.isEmpty()) {
                                viewModel.codeDigits[i].value = value
                            } else {
                                // Only the last character is kept and uppercased, so typing "b"
                                // after "A" gives "Ab" and stores "B".
                                viewModel.codeDigits[i].value = value.last().toString().uppercase()
                            }
                            viewModel.codeDigits[i].value
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                textAlign = TextAlign.Center,
                text = stringResource(R.string.sign_in_tip),
                style = AppTypography.tip().copy(color = AppColors.tipText())
            )
            Box(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .height(40.dp)
                    .width(288.dp)
                    .clip(AppShapes.buttonShape())
                    .background(AppColors.primary())
                    .clickable {
                        viewModel.login(context)
                    }
                    .bringIntoViewRequester(bringIntoViewRequester),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.sign_in),
                    textAlign = TextAlign.Center,
                    style = AppTypography.button().copy(color = Color.White)
                )
            }
        }
    }

    // Drawn after the main Box, so the loading indicator sits on top while loading is true.
    if (viewModel.loading.value) CommonCircleLoading()
}
