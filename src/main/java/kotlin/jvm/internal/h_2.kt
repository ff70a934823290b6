package kotlin.jvm.internal

/**
 * A function type that exposes how many parameters it takes.
 */
internal interface h_2<out R> : Function<R> {
    /**
     * For example, this is 2 for a function of type (A, B) -> R.
     */
    val arity: Int
}
