/*
 * Handles an app-update-information response. A success stores majorMinorVersion as the last used
 * version and the feature list as JSON; then the showAppUpdateInformation setting and whether the
 * list is empty choose between showing UpdateInformationFragment and starting the main activity. A
 * failed response, or a disabled setting, starts the main activity.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.R
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.startup.updateInformation.UpdateInformationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import app.datastore2.DataStorePreferences
import app.datastore2.AppActions
import io.reactivex.rxjava3.functions.Consumer

/**
 * Stores the current version and its features, then shows the update information screen
 * if it is enabled and there are features to show; otherwise the startup continues.
 */
class UpdateInfoCallback(
    private val activity: StartUpActivity,
): Consumer<ShopResponse<*>> {

    override fun accept(featuresResponse: ShopResponse<*>) {
        if (featuresResponse.isSuccess) {
            // Once majorMinorVersion is stored here, AppDataCallback's version comparison stays
            // false on later starts until the version changes.
            DataStorePreferences.writeValueBlocking(
                DataStorePreferences.lastUsedVersion,
                activity.majorMinorVersion
            )
            val currentAppVersionFeatures =
                (featuresResponse.data as AppUpdateInformationResponse).features
            // Serialized with the Gson held by DataStorePreferences so that the list is kept as
            // one stored string.
            val currentVersionFeatures = DataStorePreferences.gson.toJson(currentAppVersionFeatures)
            DataStorePreferences.writeValueBlocking(
                DataStorePreferences.currentAppVersionFeatures,
                currentVersionFeatures
            )
            // The small-update-information flag is cleared first; only the empty-features branch
            // below sets it back to true.
            DataStorePreferences.writeValueBlocking(
                DataStorePreferences.smallAppUpdateInformation,
                false
            )
            // Defaults to true, so the screen shows unless the setting was stored as false.
            if (DataStorePreferences.readValueBlocking(DataStorePreferences.showAppUpdateInformation, true)) {
                if (currentAppVersionFeatures.isNotEmpty()) {
                    // Looking up the tag first keeps a second fragment from being added; when one
                    // is already there, this method does nothing more.
                    val updateFragment = activity.supportFragmentManager.findFragmentByTag("updateInformation")
                        as UpdateInformationFragment?
                    if (updateFragment == null) {
                        // Swapping the content view to startup_layout provides
                        // container_update_information for the replace below.
                        val view = activity.layoutInflater.inflate(R.layout.startup_layout, null)
                        activity.setContentViewWithEdgeInsets(view)

                        // Resource 0 clears the window background behind the new layout.
                        activity.window.decorView
                            .setBackgroundResource(0)

                        val fragment: Fragment = UpdateInformationFragment()
                        val bundle = Bundle()
                        bundle.putBoolean("isLinkedFromSettings", false)
                        // The fragment gets false for the settings-link flag and the activity's
                        // localeConfirmed value for the login flag.
                        bundle.putBoolean("showLoginAfterWizardDisplayed", activity.localeConfirmed)
                        fragment.arguments = bundle
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.container_update_information,
                            fragment,
                            "updateInformation"
                        )
                        // Commits the transaction even after the activity's state is saved.
                        transaction.commitAllowingStateLoss()
                    }
                } else {
                    DataStorePreferences.writeValueBlocking(
                        DataStorePreferences.smallAppUpdateInformation,
                        true
                    )
                    // With no features to show, the flag is set and startup continues directly.
                    AppActions.startMainActivity(
                        activity,
                        activity.localeConfirmed,
                        activity.intent
                    )
                }
            } else {
                // With update information switched off, the startup goes straight to the main
                // activity.
                AppActions.startMainActivity(
                    activity,
                    activity.localeConfirmed,
                    activity.intent
                )
            }
        } else {
            // A failed response also continues the startup, without changing any stored value.
            AppActions.startMainActivity(
                activity,
                activity.localeConfirmed,
                activity.intent
            )
        }
    }

}
