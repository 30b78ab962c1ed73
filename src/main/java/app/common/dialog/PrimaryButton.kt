/*
 * Draws a filled button whose height and text style come from its ButtonSize. The color switches
 * between primary and disabled, and enabled is also passed to the click handler. The two extension
 * functions map sizes to values, and any size other than Large gets the Medium values.
 */
package app.common.dialog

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
import theme.AppColors
import theme.AppShapes
import theme.AppTypography
import com.soldania.kds.common.ButtonSize
import com.fensaren.project_common.ext.clickableNoIndication

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Large,
    onClick: () -> Unit
) {

    // Clip comes before background, so the fill takes the button shape; height is fixed and width
    // comes from the caller's modifier.
    Box(
        modifier = modifier
            .height(size.heightFor())
            .clip(AppShapes.buttonShape())
            .clickableNoIndication(enabled = enabled, onClick = { onClick() })
            .background(if (enabled) AppColors.primary() else AppColors.disabled()),
        contentAlignment = Alignment.Center
    ) {
        // Text keeps the size's typography but is always white, on both the enabled and disabled
        // fill.
        Text(
            text,
            modifier = textModifier,
            style = size.textStyleFor().copy(color = Color.White)
        )
    }
}

/**
 * Large gives 40dp; Medium and every other size give 32dp.
 */
fun ButtonSize.heightFor(): Dp = when (this) {
    ButtonSize.Large -> 40.dp
    ButtonSize.Medium -> 32.dp
    else -> 32.dp
}

/**
 * Uses the same fallback as heightFor, so any size other than Large gets medium text.
 */
fun ButtonSize.textStyleFor(): TextStyle = when (this) {
    ButtonSize.Large -> AppTypography.large()
    ButtonSize.Medium -> AppTypography.medium()
    else -> AppTypography.medium()
}
