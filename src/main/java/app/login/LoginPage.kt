/*
 * Renders a six-box code-entry login screen and routes each keystroke through shared view-model
 * state. LoginPage lays out a title, a row of six CodeInputText boxes, a tip and a sign-in button,
 * and draws a loading overlay while the model reports loading. Each box shows the model's digit
 * for its index and forwards raw edits to onCodeDigitInput. It then displays whatever normalized
 * text that function returns. onCodeDigitInput keeps one uppercase character per box, moves focus
 * forward after typing and back after deleting, and puts a space in an empty next box. The button
 * passes the hosting Activity to the model's login.
 */
package app.login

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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.CommonCircleLoading
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTypography
import theme.ShapeDefaults
import com.soldania.kds.R
import com.soldania.kds.login.LoginViewModel

/**
 * 登录页面
 */

@Composable
fun CodeInputText(
    value: String,
    index: Int,
    focusRequester: FocusRequester,
    onValueChange: (String) -> String
) {
    // Local editing state keeps the cursor together with the text; it starts with the caret after
    // the last character, so a new keystroke is appended, e.g. "A" becomes "Ab".
    val textFieldValueState = remember {
        mutableStateOf(TextFieldValue(value, TextRange(value.length)))
    }
    // Resyncs when the model value changes from outside this box, such as the placeholder space
    // written by the previous box, and again puts the caret at the end.
    if (value != textFieldValueState.value.text) {
        textFieldValueState.value = TextFieldValue(value, TextRange(value.length))
    }
    // 输入框宽高
    Box(
        modifier = Modifier
            .size(60.dp) // 宽高均为60dp，实现方形
            .clip(ShapeDefaults.inputShape())       // 圆角
            .background(AppColors.inputBackground()), // 设置背景色
        contentAlignment = Alignment.Center         // 内容居中
    ) {
        // The edited text is replaced by the callback's result, so the field shows the normalized
        // single character rather than the raw input.
        BasicTextField(
            value = textFieldValueState.value,
            onValueChange = { v ->
                val newText = onValueChange.invoke(v.text)
                // 更新textFieldValueState文本为onValueChange返回值，保留光标位置
                textFieldValueState.value = v.copy(
                    text = newText,
                    selection = v.selection
                )
            },
            modifier = Modifier.focusRequester(focusRequester),
            textStyle = AppTypography.inputTextStyle().copy(
                color = AppColors.inputTextColor(),
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions.Default,
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(AppColors.primary()),      // 光标颜色
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.Center) { innerTextField() }
            }
        )
    }
}


@Composable
fun LoginPage() {
    // The context must be an Activity or this cast throws; the Activity is later handed to login.
    val activity = LocalContext.current as Activity
    val model: LoginViewModel = viewModel()
    // 为每个输入框create一个FocusRequester以获得焦点
    val focusRequesters = remember {
        // One requester per box, indexed like the model's digits, so onCodeDigitInput can move
        // focus to index + 1 or index - 1; the count must match the six boxes and the six digits.
        List(6) { FocusRequester() }
    }
    // 滚动，输入框获得焦点后，软键盘弹出，页面自动上滚
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    val scope = rememberCoroutineScope()
    // 外层Box，填充满父布局，背景白色,实现顶部对齐
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding(),       // 增加底部导航栏安全距离，防止页面被遮挡
        contentAlignment = Alignment.TopCenter
    ) {
        // 内容布局，顶部距离162dp
        Column(
            modifier = Modifier.padding(top = 162.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ==== 1. 标题文本
            Text(
                text = stringResource(R.string.sign_in_title),
                style = AppTypography.titleStyle().copy(color = AppColors.titleColor())
            )
            Spacer(modifier = Modifier.height(24.dp))
            // ==== 2. 6个验证码输入框 ====
            Row(
                modifier = Modifier.onFocusEvent {
                    if (it.hasFocus) scope.launch { bringIntoViewRequester.bringIntoView() }
                },
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                for (i in 0 until 6) {
                    // Each box reads digit i from the model's state, so when onCodeDigitInput
                    // writes a digit, the row recomposes with the new value.
                    CodeInputText(model.codeDigits[i].value, i, focusRequesters[i]) {
                        onCodeDigitInput(model, i, focusRequesters, it)
                    }
                }
            }
            // 3. 提示文本
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text =  stringResource(R.string.sign_in_tip),
                style = AppTypography.tipStyle().copy(color = AppColors.tipColor()),
                textAlign = TextAlign.Center
            )
            // 4. 登录按钮
            Box(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .height(40.dp)
                    .width(288.dp)
                    .clip(ShapeDefaults.buttonShape())
                    .background(AppColors.primary())
                    .clickable { onSignInClick(model, activity) }
                    .bringIntoViewRequester(bringIntoViewRequester),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.sign_in),
                    style = AppTypography.buttonStyle().copy(color = Color.White),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
    // Drawn after the outer Box, so the loading indicator sits above the whole page while loading
    // is true.
    if (model.loading.value) {
        CommonCircleLoading()
    }
}

/**
 * Applies one edit to box index and returns the text now stored for that box. Focus moves happen
 * before the store, and the return value becomes the field's displayed text.
 */
private fun onCodeDigitInput(
    model: LoginViewModel,
    index: Int,
    focusRequesters: List<FocusRequester>,
    it: String
): String {
    // Moves forward only for a real change in boxes 0 to 4. If the text equals the stored value,
    // focus stays where it is, and box 5 keeps focus after typing.
    if (it.isNotEmpty() && it != model.codeDigits[index].value && index < 5) {
        // 下一个输入框为空时填入空格占位
        model.codeDigits[index + 1].value.ifEmpty {
            // The placeholder makes the next box non-empty, so typing there yields two characters,
            // e.g. " 7", and only the last one is kept.
            model.codeDigits[index + 1].value = " "
        }
        // 输入后焦点自动向下一个输入框移动
        focusRequesters[index + 1].requestFocus()
    } else if (it.isEmpty() && index > 0) {
        // 删除后焦点回到上一个输入框
        focusRequesters[index - 1].requestFocus()
    }
    // Example: a box holding "A" receives "Ab" and stores "B". If it receives "", the box is
    // cleared, and focus has already moved to the previous box.
    if (it.isEmpty()) {
        model.codeDigits[index].value = it
    } else {
        // 只保留最后输入的字符并转为大写
        model.codeDigits[index].value = it.last().toString().uppercase()
    }
    // Returns the model value just written, never the raw input.
    return model.codeDigits[index].value
}

/**
 * Sign-in is delegated entirely to the model, using the Activity obtained in LoginPage.
 */
private fun onSignInClick(model: LoginViewModel, activity: Activity) {
    model.login(activity)
}
