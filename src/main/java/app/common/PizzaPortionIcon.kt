/*
 * Shows a 16 dp icon for a pizza portion, picked from the PizzaPortion value and tinted with one
 * color that defaults to the theme's default tint. The when is an exhaustive expression over the
 * enum, so adding a PizzaPortion constant fails to compile until it gets a drawable here.
 */
package app.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import com.soldania.kds.data.order.model.PizzaPortion
import theme.AppColors

@Composable
fun PizzaPortionIcon(
    portion: PizzaPortion,
    color: Color = AppColors.defaultTint()
) {
    val iconRes = when (portion) {
        PizzaPortion.WHOLE -> R.drawable.ic_portion_select_whole_small
        PizzaPortion.LEFT -> R.drawable.ic_portion_select_left_half_small
        PizzaPortion.RIGHT -> R.drawable.ic_portion_select_right_half_small
        PizzaPortion.TOP_LEFT -> R.drawable.ic_portion_select_top_left_small
        PizzaPortion.TOP_RIGHT -> R.drawable.ic_portion_select_top_right_small
        PizzaPortion.BOTTOM_LEFT -> R.drawable.ic_portion_select_bottom_left_small
        PizzaPortion.BOTTOM_RIGHT -> R.drawable.ic_portion_select_bottom_right_small
        PizzaPortion.TOP_HALF -> R.drawable.ic_portion_select_top_half
        PizzaPortion.BOTTOM_HALF -> R.drawable.ic_portion_select_bottom_half
        // Drawable names list the covered quarters in their own order, so TOP_RIGHT_BOTTOM_LEFT
        // maps to the bottom_left_top_right drawable; match them by quarters, not by word order.
        PizzaPortion.TOP_LEFT_BOTTOM_RIGHT -> R.drawable.ic_portion_select_top_left_bottom_right
        PizzaPortion.TOP_RIGHT_BOTTOM_LEFT -> R.drawable.ic_portion_select_bottom_left_top_right
        PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_LEFT -> R.drawable.ic_portion_select_top_left_bottom_left_top_right
        PizzaPortion.TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT -> R.drawable.ic_portion_select_top_left_top_right_bottom_right
        PizzaPortion.TOP_LEFT_BOTTOM_LEFT_BOTTOM_RIGHT -> R.drawable.ic_portion_select_top_left_bottom_left_bottom_right
        PizzaPortion.TOP_RIGHT_BOTTOM_LEFT_BOTTOM_RIGHT -> R.drawable.ic_portion_select_bottom_left_top_right_bottom_right
    }

    // The tint replaces the drawable's own colors, and the null content description keeps
    // accessibility services from announcing the icon.
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        colorFilter = ColorFilter.tint(color)
    )
}
