/*
 * Chooses which drawable an image request shows, from an explicit drawable, a resource id or a
 * fallback.
 */
package app.imageload

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import coil.request.ImageRequest

/**
 * Prioritizes drawable values in the following order:
 * - [drawable] (always sets the drawable if it's not-null)
 * - [resId] (if 0 it sets the drawable to null. Else if valid, sets the result).
 * - [fallback] (if [resId] is null it sets this drawable)
 */
internal fun ImageRequest.resolveDrawable(
    drawable: Drawable?,
    @DrawableRes resId: Int?,
    fallback: Drawable?,
): Drawable? {
    return when {
        drawable != null -> drawable
        resId != null -> {
            // A resId of 0 yields null without using fallback; any other id is loaded and throws
            // if it resolves to null.
            if (resId != 0) context.getDrawableOrThrow(resId)
            else null
        }
        else -> fallback
    }
}
