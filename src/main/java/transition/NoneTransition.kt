package transition

/**
 * A stateless singleton, also exposed as Transition.None.
 */
object NoneTransition : Transition {
    override fun toString(): String {
        return "coil.transition.NoneTransition"
    }
}
