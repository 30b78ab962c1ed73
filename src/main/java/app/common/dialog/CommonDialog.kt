/*
 * Draws a modal dialog card with an optional title, message, extra content and a button row, or
 * with fully custom content instead. showDialog wraps a Compose Dialog only while visible is true
 * and hands every argument to renderDialogContent. renderDialogContent fills the column from
 * renderDialogContentLayout and appends renderDialogButtons, which is built from cancelButton and
 * confirmButton. No state is kept here: the caller owns visible and every callback, so the dialog
 * stays open until the caller sets visible to false.
 */
package app.common.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.soldania.kds.R
import com.soldania.kds.common.ButtonArrangement
import com.fensaren.project_common.ext.clickableNoIndication
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

/**
 * 公共弹窗
 */
@Composable
fun showDialog(
	visible: Boolean,
	title: String = "",
	message: String = "",
	messageStyle: TextStyle = AppTypography.message(),
	textAlign: TextAlign = TextAlign.Center,
	confirmText: String = stringResource(R.string.common_confirm),
	cancelText: String = stringResource(R.string.common_cancel),
	arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
	properties: DialogProperties = DialogProperties(),
	onConfirm: () -> Unit = {  },
	onCancel: () -> Unit = {},
	onDismissRequest: () -> Unit,
	content: (@Composable () -> Unit)? = null,
	customContent: (@Composable () -> Unit)? = null
){
	// When visible is false the Dialog leaves composition, which is what closes it;
	// onDismissRequest only reports the request and must clear visible itself.
	if (visible) {
		Dialog(
			onDismissRequest = onDismissRequest,
			properties = properties
		) {
			// Arguments are passed by position, so their order must match renderDialogContent's
			// parameters; messageStyle arrives there as style, and properties is not passed on
			// because it only configures the dialog window.
			renderDialogContent(
				title,
				message,
				messageStyle,
				textAlign,
				confirmText,
				cancelText,
				arrangement,
				onConfirm,
				onCancel,
				content,
				customContent
			)
		}
	}
}

@Composable
fun renderDialogContent(
	title: String = "",
	message: String = "",
	style: TextStyle = AppTypography.message(),
	textAlign: TextAlign = TextAlign.Center,
	confirmText: String = stringResource(R.string.common_confirm),
	cancelText: String = stringResource(R.string.common_cancel),
	arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
	onConfirm: () -> Unit = {  },
	onCancel: () -> Unit = {},
	content: (@Composable () -> Unit)? = null,
	customContent: (@Composable () -> Unit)? = null
) {
	renderDialogContentLayout {
		// A non-null customContent replaces everything else, including the buttons. In that case
		// title, message, content and both callbacks are ignored, and the caller must draw its own
		// buttons.
		if (customContent == null){
			if (title.isNotEmpty()) {
				Text(
					text = title,
					modifier = Modifier.padding(bottom = 24.dp),
					textAlign = TextAlign.Center,
					style = AppTypography.title()
				)
			}
			// The message uses the caller's style only when a title is present; with an empty
			// title, standaloneMessage is used and the style argument has no effect.
			if (message.isNotEmpty()) {
				Text(
					text = message,
					modifier = Modifier.padding(bottom = 40.dp),
					textAlign = textAlign,
					style = if (title.isNotEmpty()) style else AppTypography.standaloneMessage()
				)
			}
			// Extra content sits after the texts and before the buttons, so it inherits the
			// column's horizontal centring.
			content?.invoke()
			renderDialogButtons(arrangement, confirmText, cancelText, onConfirm, onCancel)
		}else{
			customContent.invoke()
		}
	}
}

@Composable
fun renderDialogContentLayout(
	width: Dp = 398.dp,
	paddingHorizontal: Dp = 40.dp,
	paddingVertical: Dp = 40.dp,
	content: (@Composable () -> Unit)? = null
) {
	// clip comes before background so the white fill takes the dialog shape. padding comes last so
	// children are inset inside the white area, leaving 318dp of content width with the defaults
	// (398 - 2 × 40).
	Column(
		modifier = Modifier
			.width(width)
			.clip(AppShapes.dialog())
			.background(Color.White)
			.padding(horizontal = paddingHorizontal, vertical = paddingVertical),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		content?.invoke()
	}
}

@Composable
fun renderDialogButtons(
	arrangement: ButtonArrangement = ButtonArrangement.Single,
	confirmText: String = stringResource(R.string.common_confirm),
	cancelText: String = stringResource(R.string.common_cancel),
	onConfirm: () -> Unit = {  },
	onCancel: () -> Unit = {  }
) {
	// The default here is Single, unlike the Horizontal default in the callers. With Single,
	// cancelText and onCancel are never used.
	when(arrangement) {
		ButtonArrangement.Horizontal -> {
			Row(
				horizontalArrangement = Arrangement.spacedBy(12.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				// Both buttons get weight 1f, so they split the row equally after the 12dp gap;
				// cancel is on the left and confirm on the right.
				cancelButton(modifier = Modifier.weight(1f), text = cancelText, onClick = onCancel)
				confirmButton(modifier = Modifier.weight(1f), text = confirmText, onClick = onConfirm)
			}
		}
		ButtonArrangement.Vertical -> {
			Column(
				verticalArrangement = Arrangement.spacedBy(12.dp),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The vertical layout reverses the horizontal order and puts confirm on top. Each
				// button's fillMaxWidth spans the column width.
				confirmButton(text = confirmText, onClick = onConfirm)
				cancelButton(text = cancelText, onClick = onCancel)
			}
		}
		ButtonArrangement.Single -> {
			confirmButton(text = confirmText, onClick = onConfirm)
		}
	}
}

@Composable
fun cancelButton(
	modifier: Modifier = Modifier,
	text: String,
	onClick: () -> Unit = { }
) {
	// The button is outlined, with primary-coloured border and text. clip precedes the click
	// modifier, so the clickable area follows the button shape.
	Box(
		modifier = modifier
			.clip(AppShapes.button())
			.height(40.dp)
			.fillMaxWidth()
			.border(1.dp, AppColors.primary(), AppShapes.button())
			.clickableNoIndication(
				onClick = onClick
			),
		contentAlignment = Alignment.Center
	) {
		Text(
			text = text,
			style = AppTypography.button()
				.copy(color = AppColors.primary())
		)
	}
}

@Composable
fun confirmButton(
	modifier: Modifier = Modifier,
	text: String,
	onClick: () -> Unit = {  },
) {
	// The caller's modifier is applied first, so a Row weight takes effect before the fixed 40dp
	// height and fillMaxWidth. The button is filled with the primary colour and uses white text.
	Box(
		modifier = modifier
			.clip(AppShapes.button())
			.height(40.dp)
			.fillMaxWidth()
			.background(AppColors.primary())
			.clickableNoIndication(
				onClick = onClick
			),
		contentAlignment = Alignment.Center
	) {
		Text(
			text = text,
			style = AppTypography.button()
				.copy(color = Color.White)
		)
	}
}
