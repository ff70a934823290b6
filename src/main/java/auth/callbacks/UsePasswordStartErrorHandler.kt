/*
 * Records a breadcrumb and the exception and nothing more: no loading flag or view is touched, so
 * whatever the screen shows remains.
 */
package auth.callbacks

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer

/** The failed request for the password reset e-mail (ToolbarClickListener 3): logged; the screen stays as it is. */
class UsePasswordStartErrorHandler : Consumer<Any> {
    override fun accept(error: Any) {
        Logger2.logBreadcrumb("Failed to request the password reset e-mail")
        Logger2.logException(error as Throwable)
    }
}
