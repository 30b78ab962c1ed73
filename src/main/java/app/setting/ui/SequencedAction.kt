/*
 * Runs the wrapped no-argument action once on each invoke, adding nothing.
 */
package app.setting.ui

internal class SequencedAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
