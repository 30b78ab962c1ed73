/*
 * Pairs a display label with its value, and toString prints both.
 */
package app.common

data class SelectOption(val label: String, val value: String) {
    override fun toString(): String = "CommonSelectOption(label=$label, value=$value)"
}
