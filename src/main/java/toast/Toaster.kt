package toast

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.soldania.kds.R

/**
 * The app's toasts, over utilcode's ToastUtils.
 */
object Toaster {
    fun showMessage(message: String?) {
        ToastUtils.showShort(message)
    }

    fun showShort(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }

    fun showLong(@StringRes resId: Int) {
        ToastUtils.showLong(resId)
    }

    fun show(@StringRes resId: Int) = showShort(resId)

    fun showSuccess(@StringRes resId: Int) = showShort(resId)

    fun showRequestFailed() = showShort(R.string.common_fail)
}
