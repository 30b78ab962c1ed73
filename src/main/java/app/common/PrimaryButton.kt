/*
 * Renders a filled button sized by ButtonSize: heightFor and textStyleFor supply the height and
 * text style, and a clipped Box centers white text inside it. The enabled flag both goes to the
 * click modifier and picks the primary or the disabled fill.
 */
package app.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.soldania.kds.common.ButtonSize
import com.fensaren.project_common.ext.clickableNoIndicationPreventQuick
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Large,
    onClick: () -> Unit,
) {
    val height = heightFor(size)
    val textStyle = textStyleFor(size)

    // The clip comes before background, so the fill stays inside the button shape.
    Box(
        modifier = modifier
            .height(height)
            .clip(AppShapes.buttonShape())
            .clickableNoIndicationPreventQuick(enabled) {
                onClick.invoke()
            }
            .background(
                if (enabled) {
                    AppColors.primaryColor()
                } else {
                    AppColors.disabledColor()
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        // White overrides the style's own color on both the enabled and disabled fills.
        Text(
            modifier = textModifier,
            text = text,
            style = textStyle.copy(color = Color.White),
        )
    }
}

fun heightFor(size: ButtonSize): Dp {
    // Sizes other than Large and Medium fall back to Medium's 32.dp, while Large gives 40.dp.
    return when (size) {
        ButtonSize.Large -> 40.dp
        ButtonSize.Medium -> 32.dp
        else -> 32.dp
    }
}

fun textStyleFor(size: ButtonSize): TextStyle {
    // This uses the same fallback as heightFor, so unmatched sizes get the medium text style.
    return when (size) {
        ButtonSize.Large -> AppTypography.largeButtonTextStyle()
        ButtonSize.Medium -> AppTypography.mediumButtonTextStyle()
        else -> AppTypography.mediumButtonTextStyle()
    }
}
