/*
 * Context helpers for image loading: one resolves a drawable resource through AppCompat and fails
 * on a null result, and the other walks the wrapper chain to find a lifecycle.
 */
package app.imageload

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Returns the Drawable, or throws [IllegalStateException].
 */
internal fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable {
    val drawable = AppCompatResources.getDrawable(this, resId)
    // A null drawable becomes an IllegalStateException whose message carries resId.
    checkNotNull(drawable) { "Invalid resource ID: $resId" }
    return drawable
}

/**
 * Iterate this context and its parents to find the first LifecycleOwner.
 *
 * @return A [Lifecycle] or null if no [LifecycleOwner] was found.
 */
fun Context.findLifecycle(): Lifecycle? {
    var context = this
    while (true) {
        // Stops at the first LifecycleOwner or at the first context that is not a ContextWrapper;
        // each wrapper step moves on to its baseContext.
        when (context) {
            is LifecycleOwner -> return context.lifecycle
            !is ContextWrapper -> return null
            else -> context = context.baseContext
        }
    }
}
