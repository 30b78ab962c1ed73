package com.soldania.kds.login

/**
 * Marks LoginViewModel as a Hilt view model in the activity's view-model key set.
 */
object LoginFlags {
    @JvmStatic
    fun provide(): Boolean = true
}
