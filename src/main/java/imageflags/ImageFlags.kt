package imageflags

/**
 * Marks ImageViewModel as a Hilt view model in the activity's view-model key set.
 */
object ImageFlags {
    @JvmStatic
    fun provide(): Boolean = true
}
