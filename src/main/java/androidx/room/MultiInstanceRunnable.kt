/*
 * Defers one of three single-target actions by kind: forwarding to
 * MultiInstanceInvalidationClient.b, calling update(true) on a state holder, or refreshing a
 * browser fragment's basket counter. Every kind value other than 0 or 1 takes the last branch. A
 * target of the wrong type throws a ClassCastException when run() executes.
 */
package androidx.room

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import state.StateHolder

/** Runs one of several small tasks on [target]; [kind] selects which one. */
class MultiInstanceRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val multiInstanceInvalidationClient = target as MultiInstanceInvalidationClient
                MultiInstanceInvalidationClient.b(multiInstanceInvalidationClient)
            }
            1 -> {
                val stateHolder = target as StateHolder
                stateHolder.update(true)
            }
            else -> {
                val browserFragment = target as BrowserFragment
                browserFragment.updateBasketCounter()
            }
        }
    }
}
