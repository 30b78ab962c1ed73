/*
 * Draws a fixed-size select field and a dropdown list of SelectOption rows. The shown text is
 * found by matching value against the options. Picking a row only reports that row's value through
 * onValueChange, so the field shows the new label only after the caller passes the new value back
 * in. The local expanded flag is the only state, and it controls both the menu and the arrow's
 * rotation.
 */
package app.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import theme.AppColors
import theme.AppShapes
import theme.AppTypography

import com.soldania.kds.R

/**
 * 公共下拉选择组件
 * - 可传 options 列表（label/value）
 * - 选中回传 value（如需 label 自行自定义）
 * - 交互区域固定 420x40
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CommonSelect(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    options: List<SelectOption> = emptyList(),
    height: Dp = 180.dp
) {
    // Remembered across recompositions. It is flipped by taps on the anchor and reset to false on
    // dismiss or when a row is picked.
    var expanded by remember { mutableStateOf(false) }
    // Takes the first option whose value matches. If nothing matches, or options is empty, the
    // field shows an empty label.
    val selectedLabel = options.find { it.value == value }?.label ?: ""

    // onExpandedChange ignores the state it is given and simply flips expanded, so each tap on the
    // anchor opens or closes the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        // The caller's modifier comes first in the chain. The border is drawn before the padding,
        // so the padding insets the content inside the outline.
        Row(
            modifier = modifier
                .width(420.dp)
                .height(40.dp)
                .border(1.dp, AppColors.line(), AppShapes.field())
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // weight(1f) takes the width the arrow does not use, which keeps the arrow at the
            // right edge.
            Text(
                text = selectedLabel,
                modifier = Modifier.weight(1f),
                style = AppTypography.selectField().copy(color = AppColors.textPrimary())
            )
            // Turned 180 degrees while the menu is open.
            Image(
                painter = painterResource(id = R.drawable.filter_arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(if (expanded) 180f else 0f)
            )
        }

        // The height parameter is only an upper bound. With 40dp rows, the default 180dp fits four
        // and a half rows.
        CommonDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = height),
            offset = DpOffset(0.dp, 4.dp)
        ) {
            // exposedDropdownSize on each item matches the row width to the anchor field.
            options.forEachIndexed { index, item ->
                DropdownMenuItem(
                    onClick = {
                        onValueChange(item.value)
                        expanded = false              },
                    modifier = androidx.compose.ui.Modifier
                        .exposedDropdownSize()
                        .height(40.dp)
                        .background(Color.White),
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                        ) {
                            // weight(1f) gives the text row whatever the divider leaves: 39dp on
                            // rows with a divider, 40dp on the last row.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(horizontal = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The text is tinted with the primary color when it belongs to the
                                // current value, so rows with duplicate values are all tinted.
                                // Long labels wrap to two lines and then end in an ellipsis.
                                Text(
                                    text = item.label,
                                    style = AppTypography.menuItem().copy(
                                        color = if (item.value == value) AppColors.primary() else AppColors.textPrimary()
                                    ),
                                    textAlign = TextAlign.Start,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            // Only the last row skips the divider. With three options, rows 0 and
                            // 1 get one.
                            if (index != options.size - 1) {
                                Divider(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp),
                                    color = AppColors.line()
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
