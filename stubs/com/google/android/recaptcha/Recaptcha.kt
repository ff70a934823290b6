// Stand-in for the reCAPTCHA Enterprise SDK (com.google.android.recaptcha, not served by any
// registry here): the client made for a site key hands out a fresh single-use token for each
// executed action; the shop server stand-in accepts each token once (else error 20132).
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

/** An action the token is asked for, e.g. custom("appLogin"). */
class RecaptchaAction private constructor(val action: String) {
    companion object {
        fun custom(action: String) = RecaptchaAction(action)
    }
}

class RecaptchaClient internal constructor(val siteKey: String) {
    /**
     * The timeout is ignored, and the token is built on the device, whereas the reCAPTCHA client
     * gets one from its service.
     */
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10_000L): Result<String> =
        Result.success("rc-" + siteKey.hashCode().toUInt().toString(16) + "-" + action.action + "-" + UUID.randomUUID())
}

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10_000L): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(IllegalArgumentException("no site key")) else Result.success(RecaptchaClient(siteKey))
}
