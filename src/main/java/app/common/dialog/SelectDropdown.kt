/*
 * Renders a single-choice select field whose closed state shows the label of the option matching
 * the current value, and whose open state lists every option in a dropdown below it. The caller
 * owns the selected value, while this function only tracks whether the menu is open. That flag is
 * toggled by taps on the field and cleared on dismissal or after a pick. A pick reports the
 * option's value through onValueChange, and the field shows it only once the caller passes it back
 * as value.
 */
package app.common.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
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
import app.common.CommonDropdownMenu
import app.common.SelectOption
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.soldania.kds.R
import theme.AppColors
import theme.AppShapes
import theme.AppTypography

@Composable
fun selectField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    options: List<SelectOption> = emptyList(),
    maxMenuHeight: Dp = 180.dp,
) {
    // remember keeps the open flag across recompositions, and it starts closed each time the field
    // enters the composition.
    var expanded by remember { mutableStateOf(false) }
    // On duplicate values the first match wins. If no option matches, the field shows blank text.
    val currentOption = options.firstOrNull { it.value == value }
    val currentText = currentOption?.label ?: ""
    // onExpandedChange ignores the boolean it receives and simply flips the current state.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
        }
    ) {
        // This row is the visible anchor. Its 40dp height minus 6dp vertical padding on each side
        // leaves 28dp for the text and arrow.
        Row (
            modifier = modifier
                .width(420.dp)
                .height(40.dp)
                .border(1.dp,AppColors.lineColor(), shape = AppShapes.borderShape())
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ){
            // weight(1f) gives the text whatever width remains after the arrow and the 4dp
            // spacing, which keeps the arrow at the right edge.
            Text(
                text = currentText,
                modifier = Modifier
                    .weight(1f),
                style = AppTypography.fieldTextStyle().copy(
                    color = AppColors.textColor()
                )
            )
            // Arrow points up while the menu is open
            Image(painter = painterResource(R.drawable.filter_arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(if (expanded) 180f else 0f)
            )
        }

        // The menu opens 4dp below the field and is capped at maxMenuHeight. At the default of
        // 180dp with 40dp items, about four and a half items fit.
        CommonDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = DpOffset(0.dp, 4.dp),
            modifier = Modifier
                .heightIn(max = maxMenuHeight),

            ) {
            // The index is used only to decide whether a separator follows the item.
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    onClick = {
                        onValueChange(option.value)
                        expanded = false
                    },
                    contentPadding = PaddingValues(0.dp, 0.dp),
                    modifier = Modifier
                        .exposedDropdownSize()
                        .height(40.dp)
                        .background(Color.White)
                ) {
                    // The text row takes weight 1, so when a 1dp divider is present the label gets
                    // the remaining 39dp of the 40dp item.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 10.dp, vertical = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Long labels wrap to two lines, then end in an ellipsis. Any option
                            // whose value equals the current value is drawn in the accent color,
                            // including duplicates.
                            Text(
                                text = option.label,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Start,
                                style =  AppTypography.optionTextStyle().copy(color = if (option.value == value) AppColors.accentColor() else AppColors.textColor())
                            )
                        }
                        // Separator between items, none after the last one
                        if (index != options.size - 1) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                                color = AppColors.lineColor()
                            )
                        } }
                }
            }
        }
    }
}
