package orderflags

/**
 * Marks OrderViewModel as a Hilt view model in the activity's view-model key set.
 */
object OrderFlags {
    @JvmStatic
    fun provide(): Boolean = true
}
