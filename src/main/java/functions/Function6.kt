/*
 * Six-argument function type whose invoke operator takes all six parameters in order.
 */
package functions

import kotlin.Function

interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6): R
}
