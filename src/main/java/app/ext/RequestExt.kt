/*
 * Picks a request's drawable: an explicit drawable wins, a null resource ID means the fallback,
 * and an ID of zero means no drawable.
 */
package app.ext

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import coil.request.ImageRequest

internal fun ImageRequest.resolveDrawable(
    drawable: Drawable?,
    @DrawableRes resId: Int?,
    fallback: Drawable?
): Drawable? = when {
    drawable != null -> drawable
    resId == null -> fallback
    resId == 0 -> null
    else -> context.getDrawableOrThrow(resId)
}
