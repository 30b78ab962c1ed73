package transition

/**
 * A stateless singleton, also exposed as Transition2.None.
 */
object NoneTransition : Transition2 {
    override fun toString(): String {
        return "coil.transition.NoneTransition"
    }
}
