/*
 * Two-argument function type; its invoke operator lets instances be called like functions.
 */
package functions

import kotlin.Function

interface Function2<in P1, in P2, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
