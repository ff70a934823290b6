/*
 * Turns the startup app-data response into one of three paths by comparing the built-in version
 * string with the server's minimum and current versions: a forced-update dialog, an
 * optional-update dialog held back by a stored start counter, or continuing the startup. When the
 * startup continues, the last used version, a remote feature flag and a stored first-start flag
 * decide whether to request update information through AppUpdateChecker or to start the main
 * activity at once. Every stored value goes through blocking DataStorePreferences reads and
 * writes, so each one is settled before the next step reads it. A failed response shows its error
 * message.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.base.ActionClickListener

import app.resultcallback.ClickListener

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import app.search.DelegatingClickListener

import app.ui.click.CustomDialogFragment

import app.support.ErrorLauncher

import java.util.concurrent.atomic.AtomicInteger

import app.datastore2.DataStorePreferences
import app.datastore2.AppActions
import app.datastore2.SessionManager
import app.datastore2.AppUpdateChecker

import versions.VersionComparator
import io.reactivex.rxjava3.functions.Consumer

/**
 * Handles the [AppData] response: asks for a required or an optional app update and otherwise
 * decides whether the update information has to be loaded before the startup continues.
 * Shows the error message when the response is not successful.
 */
class AppDataCallback(private val activity: StartUpActivity): Consumer<ShopResponse<*>> {

    override fun accept(appDataResponse: ShopResponse<*>) {

        if (appDataResponse.isSuccess) {
            val appData = appDataResponse.data as AppData
            // Starts at 0 when nothing is stored; it is reset to 0 when no update is pending, and
            // only the optional-update branch raises it.
            val appUpdateDialogStartAppCounter =
                DataStorePreferences.readValueBlocking(
                    DataStorePreferences.appUpdateDialogStartAppCounter,
                    0
                )
            val counter = AtomicInteger(appUpdateDialogStartAppCounter)
            val version = appData.version
            // The cases are encoded as -1 for no update, 0 for forced and 1 for optional; a null
            // version leaves -1, so the startup goes on as if the app were up to date.
            var updateNeeded = -1 // nothing to do here.
            if (version != null) {
                // The minimum version is checked first, so when the built-in version is below both
                // the minimum and the current version, the forced case wins: a -1 against
                // minimumVersion gives 0 even though the current version would also give 1.
                if (VersionComparator.compare("25.46.1", version.minimumVersion) == -1) {
                    updateNeeded = 0 // need to update NOW
                } else if (VersionComparator.compare("25.46.1", version.currentVersion) == -1) {
                    updateNeeded = 1 // can update later with delay
                }
            }
            if (updateNeeded != 0) {
                // Here updateNeeded is -1, so the counter is cleared for the next time an optional
                // update shows up.
                if (updateNeeded != 1) {
                    DataStorePreferences.writeValueBlocking(
                        DataStorePreferences.appUpdateDialogStartAppCounter,
                        0
                    )
                } else {
                    // Stored counter traced: 0 shows the dialog and returns without writing; 1 and
                    // 2 are raised to 2 and 3 and the startup continues; 3 or more shows the
                    // dialog again, also without writing, so this method alone never moves a 0 or
                    // a value above 2.
                    if (counter.get() == 0 || counter.get() > 2) {
                        var message = "A new app version is ready for you!"
                        val settingsManager = activity.settingsManager
                        if (settingsManager != null) {
                            // The English default text is used only when the activity has no
                            // settingsManager.
                            message = settingsManager.translate("A new app version is ready for you!")
                        }
                        val onRemindLater = ClearStateAction()
                        // A finishing activity gets no dialog, but the return below still runs, so
                        // the startup does not continue in that case either.
                        if (!activity.isFinishing) {
                            val dialogBuilder = CustomDialogFragment.Builder()
                            dialogBuilder.headerType = 0
                            dialogBuilder.setMessage(message)
                            dialogBuilder.headerIcon = R.drawable.ic_update_dialog
                            dialogBuilder.headerTitle =
                                dialogBuilder.context.translate("Update Available!")
                            dialogBuilder.stackedButtons = true
                            // The right button gets ActionClickListener with 5 and the left one
                            // gets DelegatingClickListener with 1 wrapping onRemindLater; what
                            // happens next is up to those listeners.
                            dialogBuilder.setRightButton(
                                "Update Now",
                                ActionClickListener(activity, 5)
                            )
                            dialogBuilder.setLeftButton(
                                "Remind me later",
                                DelegatingClickListener(1, onRemindLater, activity)
                            )
                            dialogBuilder.cancelable = false

                            val dialog = dialogBuilder.build()

                            dialog.show(
                                activity.supportFragmentManager,
                                null
                            )
                        }
                        // The method ends while the dialog is up, so the update-information check
                        // below is not reached on this start.
                        return
                    }
                    DataStorePreferences.writeValueBlocking(
                        DataStorePreferences.appUpdateDialogStartAppCounter,
                        counter.addAndGet(1)
                    )
                }

                // Falls back to 0.0.0 when nothing is stored; UpdateInfoCallback writes
                // majorMinorVersion to this key after a successful update-information response.
                val lastUsedVersion =
                    DataStorePreferences.readValueBlocking(
                        DataStorePreferences.lastUsedVersion,
                        "0.0.0"
                    )
                val newerVersion = activity.majorMinorVersion
                // True only when majorMinorVersion ranks above the stored version, so once that
                // same version has been stored the check stays false until the app version
                // changes.
                val updateInformationVersionRequired =
                    VersionComparator.compare(
                        newerVersion,
                        lastUsedVersion
                    ) > 0 // if -1 current app version is older
                val updateInformationFeatureFlag = FirebaseRemoteConfig.getInstance().getBoolean("appUpdateInformation_featureflag")
                val updateInformationDialogDisplayed =
                    DataStorePreferences.readValueBlocking(
                        DataStorePreferences.firstStartDoneFlag,
                        true
                    )
                // All three must hold; if any one is false the startup goes straight to the main
                // activity.
                val displayUpdateInformation =
                    updateInformationDialogDisplayed && updateInformationVersionRequired && updateInformationFeatureFlag

                val customerLocale = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
                // run secondary api for features information if required
                if (displayUpdateInformation) {
                    // Success goes to the activity's updateInfoCallback and failure to
                    // InstanceErrorCallback, which starts the main activity anyway, so a failed
                    // check still lets the startup continue.
                    AppUpdateChecker(SessionManager.getInstance(), customerLocale, newerVersion, activity)
                        .check(activity.updateInfoCallback, InstanceErrorCallback(activity))

                    // The small-update-information flag is cleared only when the feature flag is
                    // off, and that cannot happen here because displayUpdateInformation already
                    // requires the feature flag.
                    if (!updateInformationFeatureFlag) {
                        DataStorePreferences.writeValueBlocking(
                            DataStorePreferences.smallAppUpdateInformation,
                            false
                        )
                    }
                } else {
                    AppActions.startMainActivity(
                        activity,
                        activity.localeConfirmed,
                        activity.intent
                    )
                }
            } else {
                // In the forced branch the dialog has a single Update Now button using
                // ClickListener with 3, and nothing on this path starts the main activity.
                var message = "Your App-Version is outdated and needs an update. Please update it before you continue to use it."
                val settingsManager = activity.settingsManager
                if (settingsManager != null) {
                    message = settingsManager.translate("Your App-Version is outdated and needs an update. Please update it before you continue to use it.")
                }
                if (!activity.isFinishing) {
                    val dialogBuilder = CustomDialogFragment.Builder()
                    dialogBuilder.headerType = 0
                    dialogBuilder.setMessage(message)
                    dialogBuilder.headerIcon = R.drawable.ic_update_dialog
                    dialogBuilder.headerTitle =
                        dialogBuilder.context.translate("Update Available!")
                    dialogBuilder.stackedButtons = true
                    dialogBuilder.setRightButton(
                        "Update Now",
                        ClickListener(activity, 3)
                    )
                    dialogBuilder.cancelable = false

                    val dialog = dialogBuilder.build()

                    dialog.show(
                        activity.supportFragmentManager,
                        null
                    )
                }
            }

        } else {
            // The server's error message text is passed to ErrorLauncher together with
            // DataStorePreferences.
            val message = appDataResponse.errorMessage.message
            ErrorLauncher.showError(activity, DataStorePreferences, message)
        }
    }
}
