/*
 * Immutable crossfade transition settings whose duration must be positive.
 */
package transition

class CrossfadeTransition(
    val durationMillis: Int = 100,
    val preferExactIntrinsicSize: Boolean = false
) : Transition {
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    /**
     * Equality and hashing use only durationMillis, so two instances differing only in
     * preferExactIntrinsicSize compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CrossfadeTransition && durationMillis == other.durationMillis
    }

    override fun hashCode(): Int {
        return durationMillis
    }

    override fun toString(): String {
        return "CrossfadeTransition(durationMillis=$durationMillis)"
    }
}
