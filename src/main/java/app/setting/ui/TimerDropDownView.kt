/*
 * Shows a dropdown of minute values for a timer setting, anchored inside an exposed dropdown menu
 * box. Each row shows one value plus the localized minutes label, colors the row at selectedIndex
 * as selected, and reports a tap by the row's index through onClick. The caller owns both the
 * expanded flag and the selected index, and the rows only read them.
 */
package app.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.common.CommonDropdownMenu
import theme.AppColors
import theme.AppTypography
import com.soldania.kds.R

/**
 * Declared on ExposedDropdownMenuBoxScope so that rows can call exposedDropdownSize and match the
 * anchor field's width.
 */
@Composable
fun ExposedDropdownMenuBoxScope.TimerDropDownView(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    filterModelArray: List<Int>,
    onClick: (Int) -> Unit,
    selectedIndex: Int
) {
    CommonDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.height(180.dp),
        offset = DpOffset(x = 0.dp, y = 4.dp)
    ) {
        // Rows report positions, not values: with [5, 10, 15], tapping the second row calls
        // onClick(1). The remembered lambda is rebuilt only when onClick or index changes.
        filterModelArray.forEachIndexed { index, _ ->
            val onClickMethod = remember(onClick, index) { { onClick(index) } }
            // Zero horizontal content padding leaves the inner Box's 10dp padding as the row's
            // only side inset.
            DropdownMenuItem(
                onClick = onClickMethod,
                modifier = Modifier
                    .exposedDropdownSize()
                    .height(40.dp)
                    .background(Color.White),
                contentPadding = PaddingValues(horizontal = 0.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives this box the row height left after the 1dp divider.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                10.dp
                            )
                            .weight(
                                1f
                            )
                            .padding(
                                horizontal = 10.dp
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // For a value of 10 this shows "10 " plus the min string. A selectedIndex
                        // matching no row, such as -1, leaves every row in the normal text color.
                        Text(
                            text = "${filterModelArray[index]} ${stringResource(R.string.min)}",
                            style = AppTypography.bodyText().copy(
                                color = if (selectedIndex == index) AppColors.selectedTextColor() else AppColors.textColor()
                            ),
                            textAlign = TextAlign.Start,
                        )
                    }
                    // Drawn under every row, including the last.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.0.dp),
                        color = AppColors.dividerColor(),
                    )
                }
            }
        }
    }
}
