/*
 * Failure callback of the privacy request, which casts the result to Throwable and forwards it to
 * showError.
 */
package app.onboarding

import app.callbacks.ResponseCallback

class PrivacyInfoErrorHandler(
    private val fragment: PrivacyFragment
) : ResponseCallback<Any> {

    override fun accept(result: Any) {
        fragment.showError(result as Throwable)
    }
}
