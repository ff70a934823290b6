/*
 * Takes the reply from a bound platform service, passes its data bundle to the connection and then
 * unbinds. Only a message whose what equals the connection's reply type is handled. FensaTix
 * checks skip the work for an object flagged as crashing, and any throwable goes to FensaTix
 * instead of propagating.
 */
package facebook

import android.os.Handler
import android.os.Message
import app.fensatix.FensaTix

class ServiceMessageHandler(@JvmField val connection: PlatformServiceConnection) : Handler() {
    override fun handleMessage(message: Message) {
        if (FensaTix.isObjectCrashing(this)) {
            return
        }
        try {
            if (FensaTix.isObjectCrashing(this)) {
                return
            }
            try {
                if (message.what != connection.replyMessageType) {
                    return
                }
                val extras = message.data
                // An ERROR_TYPE entry reports failure as a null result.
                if (extras.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                    connection.handleResult(null)
                } else {
                    connection.handleResult(extras)
                }
                try {
                    connection.context.unbindService(connection)
                } catch (e: IllegalArgumentException) {
                    // unbinding a service that is no longer bound throws; ignored
                }
            } catch (th: Throwable) {
                FensaTix.handleThrowable(this, th)
            }
        } catch (th: Throwable) {
            FensaTix.handleThrowable(this, th)
        }
    }

}
