/*
 * Another flag-dispatched click listener, this one for navigation actions across several screens;
 * target must match the flag's type or the cast fails on click. Most branches navigate or open a
 * picker. The default branch builds a Google sign-in intent whose action depends on the client's
 * mode and launches it through the login fragment's launcher.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.auth.MyAccountFragment
import app.datastore2.AppActions
import app.datastore2.Tracker
import app.launcher.ActivityLauncher
import app.search.HeaderViewHolder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment
import app.login.LoginFragment
import com.google.android.gms.auth.api.signin.SignInIntents
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

internal class NavigationClickListener(val target: Any?,val flag: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> {
                val binding = target as RegistrationBinding
                binding.onContinueClicked();
            }

            1 -> {
                // The cast is to a nullable type, so a null target makes this click do nothing
                // instead of throwing.
                val searchAllClickListener = target as HeaderViewHolder.HeaderListener?
                searchAllClickListener?.onSearchAllClicked()
            }

            2 -> {
                val fragment = target as MyAccountFragment
                Tracker.trackEvent("Button.Myaccount", "Navigation", "bsc")
                // The start URL is the translated MENULINK_BACKSTAGE text, so the destination
                // follows the current translation.
                fragment.navController?.navigate(
                    R.id.action_myAccountFragment_to_explorerContent,
                    AppActions.createStartUrlBundle(fragment.translator.translate("MENULINK_BACKSTAGE")),
                    null
                )
            }

            3 -> {
                val orderListFragment = target as OrderListFragment
                // Navigates by deep link URI rather than action id, so the nav graph must declare
                // empmapp-style home link for this to resolve; otherwise navigate throws
                // IllegalArgumentException.
                NavHostFragment.findNavController(orderListFragment).navigate(Uri.parse("empapp://home"))
            }

            4 -> {
                val fragment = target as LargeLoginFragment
                val bundle = Bundle()
                // Forwards the typed email so the next screen can use it; if any link in this
                // chain is null, the bundle holds a null email.
                val text =  fragment.binding?.emailLayout?.editText?.text
                val email = text?.toString()
                bundle.putString("email", email)
                val navController = fragment.navController
                navController?.navigate(R.id.action_largeLoginFragment_to_changePasswordFragment, bundle, null)
            }

            5 -> {
                val fragment = target as RegistrationFragment
                fragment.datePicker?.show()
            }

            else->{
                val loginFragment = target as LoginFragment
                val listener = loginFragment.listener
                // The listener is told a request started before any intent is built, even if no
                // intent ends up launched.
                listener?.onRequestStarted()
                val signInClient = loginFragment.googleSignInClient
                var signInIntent: Intent? = null
                if (signInClient != null) {
                    val mode = signInClient.getMode()
                    // Mode 0 is rejected with NullPointerException before the mapping below.
                    if (mode == 0) {
                        throw NullPointerException()
                    }
                    // Mode decides between the fallback flow, the regular flow and the no-implementation flow.
                    when (mode - 1) {
                        // Mode 3 (mode - 1 equals 2) gets the APPAUTH_SIGN_IN action.
                        2 -> {
                            SignInIntents.logger.log("getFallbackSignInIntent()")
                            signInIntent = SignInIntents.createSignInIntent(
                                signInClient.context,
                                signInClient.options as GoogleSignInOptions?
                            )
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN")
                        }

                        // Mode 4 keeps the intent as created, with no action override.
                        3 -> signInIntent = SignInIntents.createSignInIntent(
                            signInClient.context,
                            signInClient.options as GoogleSignInOptions?
                        )
                        else -> {
                            // Every other mode, including 1, 2 and anything above 4, gets the
                            // NO_IMPL action.
                            SignInIntents.logger.log("getNoImplementationSignInIntent()")
                            signInIntent = SignInIntents.createSignInIntent(
                                signInClient.context,
                                signInClient.options as GoogleSignInOptions?
                            )
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL")
                        }
                    }
                }
                // Without a client the intent stays null, so nothing is launched even though
                // onRequestStarted has already run.
                if (signInIntent != null) {
                    ActivityLauncher.launch(loginFragment.signInLauncher, signInIntent)
                }

            }
        }
    }
}
