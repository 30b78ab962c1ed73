/*
 * Shows a dropdown of string-resource ids inside an exposed dropdown box, marks the selected entry
 * and reports taps by position. Each entry is a 40dp white row holding the text and a 1dp divider.
 * The caller owns all state: it passes `expanded` and `selectedIndex` in and updates them from
 * `onDismissRequest` and `onClick`, since this view keeps none of its own.
 */
package com.soldania.kds.order.ui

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.common.CommonDropdownMenu

import theme.body
import theme.divider
import theme.normalText
import theme.selectedText

@Composable
fun ExposedDropdownMenuBoxScope.FilterDropDownMenuView(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        filterModelArray:List<Int>,
        onClick:(index:Int)->Unit,
        selectedIndex:Int
) {
    CommonDropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest
    ) {
        // Taps report the list position rather than the resource id, so `selectedIndex` and
        // `onClick` must refer to the same ordering as `filterModelArray`.
        filterModelArray.forEachIndexed { index, value ->
            DropdownMenuItem(
                    onClick = {
                            onClick.invoke(index)
                    },
                    modifier = Modifier.exposedDropdownSize().height(40.dp).background(Color.White),
                    contentPadding = PaddingValues(horizontal = 0.dp)
            ){
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // `weight(1f)` lets the text box take whatever height of the 40dp row is left
                    // after the 1dp divider, so the nominal 10dp height only acts as a starting
                    // size.
                    Box(
                            Modifier.fillMaxWidth().height(10.dp).weight(1f).padding(horizontal = 10.dp),
                            contentAlignment = Alignment.CenterStart
                    ){
                        // Each entry is resolved with `stringResource`, so every element of
                        // `filterModelArray` must be a valid string resource id; the selected row
                        // gets the selected text color, all others the normal one.
                        Text(
                                text = stringResource(value),
                                style = body().copy(color =if (selectedIndex == index)  selectedText() else normalText()),
                                textAlign = TextAlign.Start
                        )
                    }

                    Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = divider())
                }
            }
        }
    }
}
