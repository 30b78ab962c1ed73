/*
 * View helpers: a RequestManager cached per view in a tag, a mapping from ImageView scale type to
 * image Scale, and defaults that turn null parameters or headers into shared empty instances.
 */
package app.ext

import android.view.View
import android.widget.ImageView
import coil.base.R
import coil.request.Parameters
import coil.size.Scale
import n.RequestManager
import okhttp3.Headers

internal val emptyHeaders = Headers.Builder().build()

/** Get this [View]'s [RequestManager]. */
internal val View.requestManager: RequestManager
    get() {
        // The tag is read once without a lock and again inside synchronized, so two threads cannot
        // both create a manager and register it as an attach listener on the same view.
        return getTag(R.id.coil_request_manager) as? RequestManager ?: synchronized(this) {
            getTag(R.id.coil_request_manager) as? RequestManager ?: RequestManager().also {
                addOnAttachStateChangeListener(it)
                setTag(R.id.coil_request_manager, it)
            }
        }
    }

/** Create an [ImageView]'s target [Scale] based on its [ImageView.getScaleType]. */
internal val ImageView.scale: Scale
    get() = when (scaleType) {
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
        else -> Scale.FILL
    }

internal fun Parameters?.orEmptyParameters() = this ?: Parameters.EMPTY

internal fun Headers?.orEmptyHeaders() = this ?: emptyHeaders
