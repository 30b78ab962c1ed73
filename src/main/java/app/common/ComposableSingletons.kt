/*
 * Holds one shared composable lambda that shows a spinning progress indicator in the theme's
 * primary color.
 */
package app.common

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import theme.AppColors

internal object ComposableSingletons {

    val indicatorLambda: @Composable () -> Unit = {
        CircularProgressIndicator(color = AppColors.primary())
    }
}
