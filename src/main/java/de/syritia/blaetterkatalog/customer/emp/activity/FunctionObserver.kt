/*
 * Wraps a Kotlin function as an androidx Observer and passes each value it receives to that
 * function. Equality and the hash code come from the wrapped function, so two wrappers around the
 * same function count as one observer.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (value: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that exposes its function through FunctionAdapter compares equal if it
        // wraps an equal function, not only another FunctionObserver.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
