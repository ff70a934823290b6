package auth.callbacks

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer

/** The failed password reset (ClickHandler 2, passkeyDoReset): logged; the form stays as it is. */
class UsePasswordErrorHandler : Consumer<Any> {
    override fun accept(error: Any) {
        Logger2.logBreadcrumb("Failed to set the new password")
        Logger2.logException(error as Throwable)
    }
}
