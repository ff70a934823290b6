/*
 * Serves four screens with one listener, chosen by kind. Kind 0 tracks the event and closes the
 * search activity. Kind 1 closes the activity that hosts the large login fragment. Kind 2 forwards
 * the registration form values to the next registration step. Any other value signs out of Google
 * and out of the login manager imported as ApplicationContainer. target must have the type that
 * matches its kind, or the cast throws ClassCastException.
 */
package app.base

import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import com.facebook.login.LoginManager as ApplicationContainer
import app.login.LoginOptions as SignInOptionsProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment

class LoginActionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
    0 -> {
        val activity = target as SearchActivity
        Tracker.trackContentType("close_app_search")
        activity.finish()
    }
    1 -> {
        val fragment = target as LargeLoginFragment
        // If the fragment is detached, activity is null and the click does nothing.
        fragment.activity?.finish()
    }
    2 -> {
        val fragment = target as RegistrationAuthenticationFragment
        val bundle = Bundle()
        bundle.putString("forename", fragment.firstName)
        bundle.putString("lastname", fragment.lastName)
        bundle.putString("email", fragment.email)
        bundle.putString("birthdate", fragment.birthdate)
        bundle.putBoolean("rejectAds", fragment.rejectAds)
        bundle.putInt("salutation", fragment.salutation)
        val navController = fragment.navController
        // The form values travel as Bundle arguments; if the fragment has no navController, no
        // navigation happens.
        navController?.navigate(R.id.registrationAdditionalInformationFragment, bundle, null)
    }
    else -> {
        val fragment = target as SocialLoginFragment
        // Sign-out runs only while the fragment has a context, because requireContext below would
        // throw without one.
        if (fragment.context != null) {
            // throws if controllerInterface is not initialized yet
            fragment.controllerInterface
            // signOut is fired without waiting for its result, and the second logout runs straight
            // after it.
            GoogleSignIn.getClient(fragment.requireContext(), SignInOptionsProvider.create()).signOut()
            ApplicationContainer.Companion.getInstance().logOut()
        }
    }
}
    }
}
