/*
 * Context helpers: one loads a drawable and fails instead of returning null, the other unwraps
 * ContextWrapper layers until it finds a LifecycleOwner.
 */
package app.ext

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable {
    // A missing drawable becomes an IllegalStateException naming the ID, so callers never have to
    // handle null.
    return AppCompatResources.getDrawable(this, resId) ?: error("Invalid resource ID: $resId")
}

/** Find the first [Lifecycle] of the scope of this [Context] if known. */
internal fun Context.findLifecycle(): Lifecycle? {
    var ctx = this
    while (true) {
        when (ctx) {
            is LifecycleOwner -> return ctx.lifecycle
            is ContextWrapper -> ctx = ctx.baseContext
            else -> return null
        }
    }
}
