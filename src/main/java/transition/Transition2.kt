package transition

interface Transition2 {

    companion object {
        @JvmField
        val None: Transition2 = NoneTransition
    }
}
