/*
 * Acts only on result code 1001 with a Navigation extra present; any other result, including a
 * cancel, leaves the fragment untouched.
 */
package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation

/** The favourites' result: 1001 carries the picked category, which opens as a tap on it would. */
class NavigationResultCallback(private val fragment: SearchNavigationFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != 1001) return
        @Suppress("DEPRECATION")
        val navigation = result.data?.getSerializableExtra("extra_navigation_item") as? Navigation ?: return
        fragment.onFavoriteSelected(navigation)
    }
}
