/*
 * Single-argument function type with a contravariant input and a covariant result, called through
 * invoke.
 */
package functions

import kotlin.Function

interface Function1<in P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
