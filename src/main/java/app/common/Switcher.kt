/*
 * Draws a pill-shaped toggle whose track color and white circular thumb position animate with
 * checked. It keeps no state of its own: a tap only reports the opposite of checked to
 * onCheckedChange, and the caller must pass the new value back for the switch to move.
 */
package app.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.project_common.ext.clickableNoIndication
import theme.AppColors
import theme.AppShapes

@Composable
fun switcher(
    width: Dp,
    height: Dp,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    val trackColor = animateColorAsState(
        if (checked) AppColors.trackChecked() else AppColors.trackUnchecked()
    )
    // Thumb travel is width minus height: for 50dp by 30dp it is 20dp, and with 3dp padding the
    // 24dp thumb then ends 3dp from the right edge, matching the left gap.
    val thumbOffset = animateDpAsState(if (checked) width - height else 0.dp)

    val thumbRatio: Float = 1f

    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(AppShapes.pill())
            .background(trackColor.value)
            .clickableNoIndication(
                onClick = {
                    onCheckedChange(!checked)
                }
            )
            .padding(3.dp)
    ) {
        // Start padding slides the thumb, and fillMaxHeight with a 1:1 ratio keeps it a circle as
        // tall as the padded track.
        Box(
            modifier = Modifier
                .padding(start = thumbOffset.value)
                .fillMaxHeight()
                .aspectRatio(thumbRatio)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}
