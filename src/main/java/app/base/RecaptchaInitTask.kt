/*
 * Must be called from a coroutine: Recaptcha.getClient suspends and returns a Result, and exactly
 * one of onSuccess or onFailure then completes the activity's recaptchaClient, whose waiter
 * resumes with the client or the failure.
 */
package app.base

import com.google.android.recaptcha.Recaptcha
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

/**
 * Makes the login screen's reCAPTCHA client for the app's site key and hands it to the screen
 * (executeRecaptchaLoginAndAwaitInitialize waits for it); a failure fails that wait.
 */
object RecaptchaInitTask {
    suspend fun run(activity: LoginActivity) {
        Recaptcha.getClient(activity.application, activity.getString(R.string.recaptcha_site_key))
            .onSuccess { activity.recaptchaClient.complete(it) }
            .onFailure { activity.recaptchaClient.completeExceptionally(it) }
    }
}
