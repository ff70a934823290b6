package app.base

import app.datastore2.Logger2
import com.google.android.recaptcha.RecaptchaAction
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

/**
 * Waits for the activity's reCAPTCHA client and executes the login action with it.
 *
 * @param onSuccess Callback invoked on the UI thread with the generated token on success.
 * @param onError Callback invoked on the UI thread with the exception on failure.
 */
suspend fun LoginActivity.executeRecaptchaLoginAndAwaitInitialize(
    onSuccess: (String) -> Unit,
    onError: (Throwable) -> Unit
) {
    try {
        // Suspends until the client is ready; a failure while waiting or executing lands in the
        // catch block.
        val client = recaptchaClient.await()

        val action = RecaptchaAction.custom("appLogin")
        val result = client.execute(action)

        // The token and the exception are checked separately, so exactly one callback runs per
        // result.
        result.getOrNull()?.let { token ->
            runOnUiThread { onSuccess(token) }
        }

        result.exceptionOrNull()?.let { throwable ->
            Logger2.logException(throwable)
            // The callbacks go to the UI thread because this coroutine may run on another thread.
            runOnUiThread { onError(throwable) }
        }

    } catch (e: Exception) {
        Logger2.logException(e)
        runOnUiThread { onError(e) }
    }
}
