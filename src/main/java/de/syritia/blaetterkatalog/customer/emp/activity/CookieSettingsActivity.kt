/*
 * Shows the cookie settings screen: a toolbar titled from the PrivacyInformation passed in the
 * intent and a CookieSettingsFragment added to a container. onCreate binds the views by hand,
 * reads the extras and commits the fragment. The fragment receives the same intent extras as its
 * arguments. The home button closes the activity.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Build
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.auth.CookieSettingsFragment
import app.base.BaseScreenActivity
import app.base.BundleCompat
import app.binding.CookieSettingsBinding
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.R

class CookieSettingsActivity : BaseScreenActivity() {
    var binding: CookieSettingsBinding? = null
    var privacyInformation: PrivacyInformation? = null
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_cookie_settings, null, false)
        val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.cookieSettingsContainer)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cookieSettingsContainer))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        val root = view as LinearLayout
        binding = CookieSettingsBinding(root, container, toolbar)
        setContentViewWithEdgeInsets(root)

        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Get the intent data
        if (intent != null) {
            val extras = intent.extras
            privacyInformation = if (extras != null) {
                // On API 33 and above the PrivacyInformation is read through BundleCompat; below
                // that it is read from the cookieSettingsData key, and the safe cast gives null
                // for a value of another type.
                if (Build.VERSION.SDK_INT >= 33) {
                    BundleCompat.getPrivacyInformation(extras) as PrivacyInformation?
                } else {
                    extras.getParcelable<Parcelable>(
                        "cookieSettingsData"
                    ) as? PrivacyInformation
                }
            } else {
                null
            }

            // With no extras or no PrivacyInformation the title is set from null.
            supportActionBar?.setTitle(privacyInformation?.settingsTitle)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            val cookieSettingsFragment: Fragment =
                CookieSettingsFragment()
            // The whole intent bundle is handed on, so the fragment reads its own data from the
            // same extras.
            cookieSettingsFragment.setArguments(intent?.extras)
            binding?.let { binding ->
                binding.fragmentContainer.let {
                    val id = it.id
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(
                        id,
                        cookieSettingsFragment,
                        null
                    )
                    // Commits even if the activity state has already been saved; in that case the
                    // transaction can be lost when the state is restored.
                    transaction.commitAllowingStateLoss()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
