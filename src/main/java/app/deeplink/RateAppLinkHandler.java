/*
 * Handles two custom-scheme links. In matches, it remembers what open should do later: one link
 * shows the rating dialog, and the other navigates to a global navigation action. matches must run
 * before open, because open reads that state and then clears it.
 */
package app.deeplink;

import androidx.navigation.fragment.NavHostFragment;

import app.auth.BaseAuthFragment;
import app.datastore2.DataStorePreferences;
import app.rating.RatingDialogHelper;
import de.syritia.blaetterkatalog.customer.emp.R;

public final class RateAppLinkHandler extends LinkHandler {

    /**
     * -1 means nothing is pending and -2 means the rating dialog; any other value is a navigation
     * action id.
     */
    public int pendingAction = -1;

    @Override
    public final void open(String url, BaseAuthFragment fragment) {
        if (this.pendingAction == -2) {
            RatingDialogHelper.show(DataStorePreferences.INSTANCE, fragment.getContext(), fragment.getParentFragmentManager(), true);
        } else {
            NavHostFragment.findNavController(fragment).navigate(pendingAction, null, null);
        }
        pendingAction = -1;
    }

    @Override
    public final boolean matches(String string0) {
        switch (string0) {
            case "shopapp://rateApp":
                pendingAction = -2;
                return true;
            case "shopapp://show-voucherpool":
                pendingAction = R.id.action_global_couponPool;
                return true;
            default:
                return false;
        }
    }
}
