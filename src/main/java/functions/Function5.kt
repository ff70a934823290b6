/*
 * Five-parameter function type extending kotlin.Function; it declares no invoke member itself.
 */
package functions

import kotlin.Function

interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function<R>
