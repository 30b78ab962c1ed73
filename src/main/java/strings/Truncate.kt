package strings

/**
 * Cuts the text to at most maxLength characters, ending with an ellipsis when it was cut.
 */
fun truncate(text: String, maxLength: Int): String =
    if (text.length <= maxLength) text else text.take((maxLength - 1).coerceAtLeast(0)) + "…"
