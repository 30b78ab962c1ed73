package app.setting.ui

internal class SequencedIndexAction(
    private val primary: (Int) -> kotlin.Unit,
    private val secondary: () -> kotlin.Unit,
) : (Int) -> kotlin.Unit {
    /**
     * Primary runs first, so secondary sees the state the primary just changed.
     */
    override fun invoke(index: Int) {
        primary(index)
        secondary()
    }
}
