/*
 * Builds lazy-list rows for the dishes held in a CustomData, one row per dish, with the name on
 * the left and the quantity on the right. An instance is passed wherever a LazyListScope content
 * lambda is expected and carries the data it renders.
 */
package com.soldania.kds.order.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.soldania.kds.websocket.model.CustomData
import theme.AppColors
import theme.AppTypography

class DishListContent(
    private val data: CustomData
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.addDishItems()
    }

    private fun LazyListScope.addDishItems() {
        // Emits indexes 0 until dishes.size, and each row reads its dish by that index; an empty
        // dish list produces no rows.
        items(data.dishes.size) { index ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the name whatever width remains beside the fixed 28 dp quantity
                // column.
                Text(
                    text = data.dishes[index].name,
                    modifier = Modifier
                        .width(2.dp)
                        .weight(1f),
                    style = AppTypography.bodyStyle().copy(
                        color = AppColors.textColor(),
                    )
                )
                // Quantity prints as "x" followed by the value, right-aligned in its column; for
                // example, quantity 3 shows "x3".
                Text(
                    "x" + data.dishes[index].quantity,
                    style = AppTypography.bodyStyle().copy(
                        color = AppColors.textColor()
                    ),
                    modifier = Modifier.width(28.dp),
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}
