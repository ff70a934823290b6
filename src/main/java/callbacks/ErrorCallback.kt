package callbacks

import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * A failed request, by kind: 0 the member card's membership check (BscActivity), whose card cannot
 * be confirmed and is reset. The login screens' kinds join with the login issue.
 */
class ErrorCallback(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(error: Any) {
        Logger2.logException(error as Throwable)
        when (kind) {
            0 -> (target as BscActivity).cardFragment.resetCardImage()
        }
    }
}
