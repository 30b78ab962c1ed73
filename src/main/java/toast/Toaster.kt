/*
 * Shows the app's toasts from any thread: every public call resolves its text, from a string
 * resource where one is given, and goes through the private show, which posts the toast to the
 * main thread with the application context.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.soldania.kds.R

/**
 * The app's toasts, shown on the main thread from any caller.
 */
object Toaster {
    private fun show(text: CharSequence?, duration: Int) {
        // A null message still shows, as an empty toast.
        ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), text ?: "", duration).show() }
    }

    fun showMessage(message: String?) = show(message, Toast.LENGTH_SHORT)

    fun showShort(@StringRes resId: Int) = show(StringUtils.getString(resId), Toast.LENGTH_SHORT)

    fun showLong(@StringRes resId: Int) = show(StringUtils.getString(resId), Toast.LENGTH_LONG)

    fun show(@StringRes resId: Int) = showShort(resId)

    fun showSuccess(@StringRes resId: Int) = showShort(resId)

    fun showRequestFailed() = showShort(R.string.common_fail)
}
