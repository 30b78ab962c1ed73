/*
 * A type with no members and a shared None value, NoneTransition.
 */
package transition

interface Transition {

    companion object {
        @JvmField
        val None: Transition = NoneTransition
    }
}
