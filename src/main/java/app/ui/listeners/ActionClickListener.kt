/*
 * One click listener class reused across five screens. flag picks the branch, and target is cast
 * to that branch's screen type, so a mismatched pair fails with ClassCastException on click. The
 * branches toggle password masking, log out, open a privacy link, open search favorites, and, for
 * any other flag, record the rating and open the store listing.
 */
package app.ui.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.auth.CookieSettingsFragment
import app.auth.LogoutResponseHandler
import app.auth.ShopResponseHandler
import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.datastore2.Logger2
import app.datastore2.Tracker
import app.launcher.ActivityLauncher
import app.rating.PositiveRatingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Link
import app.requests.SessionRequest as LogoutTask
import app.login.LoginOptions as SignInOptionsFactory
import com.facebook.login.LoginManager as ApplicationContainer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import startup.EventTypes

internal class ActionClickListener(val target: Any?,val flag: Int): View.OnClickListener{
    override fun onClick(v: View?) {
        when (flag){
            0-> {
                val listener = target as BirthdateFocusListener
                val editText = listener.inputField;
                if (editText != null) {
                    // The cursor position is read before the toggle because changing the
                    // transformation method can move the cursor. It is restored only when
                    // non-negative, since -1 means there is no selection.
                    val position = editText.selectionEnd
                    // A null transformation shows plain text and the shared
                    // PasswordTransformationMethod instance masks it, so each click flips the
                    // state.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null

                    } else {
                        editText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (position >= 0) {
                        editText.setSelection(position)
                    }
                    listener.refresh()
                }
            }
            1-> {
                val accountSettingsFragment = target as AccountSettingsFragment
                Tracker.trackEvent("Button.Myaccount","RightNavigation","logout")
                val navController = accountSettingsFragment.navController
                // The back stack is popped first, before any sign-out or logout work begins.
                navController?.popBackStack()
                accountSettingsFragment.setLoading(true)
                // Google and Facebook sign-out are skipped when the fragment has no context. The
                // local state below is cleared either way.
                if (accountSettingsFragment.context != null) {
                    val client = GoogleSignIn.getClient(accountSettingsFragment.requireContext(), SignInOptionsFactory.create())
                    client.signOut()
                    ApplicationContainer.getInstance().logOut()
                }
                EventTypes.get().reset()
                // Blocking writes ensure the logged-out state is stored before the logout request
                // starts.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.loggedIn, false)
                DataStorePreferences.writeValueBlocking(DataStorePreferences.loggedInUser, "")
                val accountFragmentLogoutResponderNichtGut = LogoutResponseHandler(accountSettingsFragment);
                val shopResponderNewChallengeToken = ShopResponseHandler(accountSettingsFragment, 0)

                val requireActivity = accountSettingsFragment.requireActivity()
                val settingsStore = accountSettingsFragment.settingsStore
                // LogoutTask is SessionRequest under an alias. It gets the settings store and
                // activity and reports to both the logout and shop handlers.
                LogoutTask(2, settingsStore, requireActivity).execute(
                    accountFragmentLogoutResponderNichtGut,
                    shopResponderNewChallengeToken
                )

            }
            2->{
                val cookieSettingsFragment = target as CookieSettingsFragment
                val context = cookieSettingsFragment.context
                var linkItemById: Link? = null
                val privacyInfo = cookieSettingsFragment.privacyInfo
                if (privacyInfo != null) {

                    // If privacyInfo or its links is null, linkItemById stays null and openUrl
                    // receives a null URL.
                    linkItemById = privacyInfo.links?.get(1)
                }
                IntentUtils2.openUrl(context, linkItemById?.url)
            }

            3->{
                val searchNavFragment = target as SearchNavigationFragment
                // The favorites screen is launched through the fragment's activityResultLauncher
                // rather than started directly.
                val activity = Intent(searchNavFragment.context, SearchFavoritesActivity::class.java)

                ActivityLauncher.launch(searchNavFragment.activityResultLauncher, activity)


            }
            else -> {
                val positiveRatingDialog = target as PositiveRatingDialog
                // The dialog is marked as displayed before logging or opening the store, so the
                // flag is set even if the store cannot be opened.
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.appRatingDialogDisplayed,
                    true
                )
                val context = positiveRatingDialog.context
                val ratingType = positiveRatingDialog.ratingType
                val bundle = Bundle()
                bundle.putString("rating", ratingType)

                FirebaseAnalytics.getInstance(context!!).logEvent("ratingDialog_playstore", bundle)

                try {
                    val activity = Intent("android.intent.action.VIEW")
                    // The market URI names this app's own package, so the store opens the listing
                    // for the installed app.
                    activity.data =
                        Uri.parse("market://details?id=" + context.packageName)
                    positiveRatingDialog.startActivity(activity)
                } catch (e: ActivityNotFoundException) {
                    Logger2.logBreadcrumb("Failed to link to Google Play Store on Rating Dialog")
                    Logger2.logException(e)
                }
            }
        }
    }
}
