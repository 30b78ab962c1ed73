package strings

import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils

/**
 * String resources for code that has no Context at hand.
 */
object StringProvider {
    fun getString(@StringRes resId: Int): String = StringUtils.getString(resId)

    fun getFormattedString(@StringRes resId: Int, vararg args: Any): String = StringUtils.getString(resId, *args)
}
