package app.onboarding

import app.network.ResponseCallback

class PrivacyInfoErrorHandler(
    private val fragment: PrivacyFragment
) : ResponseCallback {

    override fun onResult(result: Any?) {
        // The result must be a Throwable or the cast throws.
        fragment.showError(result as Throwable)
    }
}
