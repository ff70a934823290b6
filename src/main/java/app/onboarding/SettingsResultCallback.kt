/*
 * Handles the result of the screen opened through PrivacyFragment.launcher. Code 123 finishes the
 * hosting activity if attached, 500 reloads the privacy information, and any other code is
 * ignored.
 */
package app.onboarding

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class SettingsResultCallback(
    private val fragment: PrivacyFragment
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val resultValue = result.resultCode
        if (resultValue == 123) {
            val activity = fragment.getActivity()
            if (activity != null) {
                activity.finish()
            }
        } else if (resultValue == 500) {
            fragment.loadPrivacyInfo()
        }
    }
}
