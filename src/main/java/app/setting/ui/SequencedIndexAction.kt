/*
 * Passes the index to primary, then runs secondary; if primary throws, secondary is skipped.
 */
package app.setting.ui

internal class SequencedIndexAction(
    private val primary: (Int) -> Unit,
    private val secondary: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        primary(index)
        secondary()
    }
}
