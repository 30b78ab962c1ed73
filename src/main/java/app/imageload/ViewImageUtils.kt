/*
 * View and ImageView helpers for image requests: a per-view RequestManager cached in the view tag,
 * a scale-type mapping, and null-to-default fallbacks for parameters and headers.
 */
package app.imageload

import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType.CENTER_INSIDE
import android.widget.ImageView.ScaleType.FIT_CENTER
import android.widget.ImageView.ScaleType.FIT_END
import android.widget.ImageView.ScaleType.FIT_START
import app.request.RequestManager
import coil.base.R
import coil.request.Parameters
import coil.size.Scale
import okhttp3.Headers

/**
 * Built once and shared by every orDefaultHeaders call that receives null.
 */
private val emptyHeaders = Headers.Builder().build()

internal fun View.requestManagerOf(): RequestManager {
    // Double-checked: the unlocked tag read is the fast path, and the second read inside
    // synchronized(this) stops two threads from each creating and registering a manager.
    return getTag(R.id.coil_request_manager) as? RequestManager ?: synchronized(this) {
        getTag(R.id.coil_request_manager) as? RequestManager ?: RequestManager().apply {
            // Register as attach-state listener and cache the manager in the view's tag.
            addOnAttachStateChangeListener(this)
            setTag(R.id.coil_request_manager, this)
        }
    }
}

/** Map this [ImageView] to one of the [Scale] values. */
internal fun ImageView.scaleOf(): Scale {
    return when (scaleType) {
        // Fit the image's shortest edge to the ImageView's corresponding edge.
        FIT_START, FIT_CENTER, FIT_END, CENTER_INSIDE -> Scale.FIT
        // Fill both of the ImageView's edges.
        else -> Scale.FILL
    }
}

internal inline fun Parameters?.orEmptyParameters() = this ?: Parameters.EMPTY

internal inline fun Headers?.orDefaultHeaders() = this ?: emptyHeaders
