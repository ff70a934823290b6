/*
 * Returns ApplicationContainer's companion instance on every invoke, typed only as Any.
 */
package login

import app.resultcallback.ApplicationContainer

object LoginManagerProvider : () -> Any {
    override fun invoke(): Any {
        return ApplicationContainer.Companion.getInstance()
    }

}
