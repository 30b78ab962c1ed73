/*
 * Adds or removes one string in a set state, depending on the checked flag fixed at construction.
 */
package app.setting.ui

import androidx.compose.runtime.MutableState

internal class ToggleSetItemAction(
    private val state: MutableState<Set<String>>,
    private val checked: Boolean,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        state.value =
            if (checked) {
                // Adding an element already present gives an equal set.
                state.value + value
            } else {
                state.value - value
            }
    }
}
