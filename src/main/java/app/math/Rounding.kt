/*
 * Sign and rounding helpers. Every rounding helper rejects NaN with IllegalArgumentException.
 * Halves round toward positive infinity, so -2.5 gives -2.
 */
package app.math

/**
 * Sign of the value as -1, 0 or 1.
 */
fun Int.signInt(): Int = java.lang.Integer.signum(this)

fun Long.signLong(): Int = java.lang.Long.signum(this)

/**
 * Rounds half up via [Math.round]; NaN is rejected.
 */
fun Double.roundDoubleToInt(): Int {
    require(!this.isNaN()) { "Cannot round NaN value." }
    // Math.round(double) returns a Long, and toInt on a Long truncates. The clamp makes 3e9 give
    // Int.MAX_VALUE.
    if (this > Int.MAX_VALUE) return Int.MAX_VALUE
    if (this < Int.MIN_VALUE) return Int.MIN_VALUE
    return Math.round(this).toInt()
}

fun Float.roundFloatToInt(): Int {
    require(!this.isNaN()) { "Cannot round NaN value." }
    return Math.round(this)
}

fun Double.roundDoubleToLong(): Long {
    require(!this.isNaN()) { "Cannot round NaN value." }
    return Math.round(this)
}

/**
 * The value is widened to Double first, so it rounds with Long range.
 */
fun Float.roundFloatToLong(): Long = this.toDouble().roundDoubleToLong()
