/*
 * Handles a tap on a feature's link button. It logs the fragment's position through two analytics
 * helpers, and then, if the fragment is still attached to an activity, opens the feature's link in
 * MainActivity and finishes the current activity.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity;

import app.datastore2.AnalyticsHelper;
import app.datastore2.Tracker;

public final class FeatureLinkClickListener implements View.OnClickListener {
    public final FeatureDetailFragment fragment;
    public final int position;

    public FeatureLinkClickListener(FeatureDetailFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FeatureDetailFragment featureDetailFragment = this.fragment;
        String link = featureDetailFragment.feature.getLink();
        Context context = featureDetailFragment.getContext();
        int i = this.position;
        // Both analytics calls send the position as a string under the same event name; for
        // example, position 2 is logged as "2".
        AnalyticsHelper.logEvent(context, "appUpdateInformation_featureButton", String.valueOf(i));
        Tracker.INSTANCE.trackEvent("appUpdateInformation_featureButton", "25.46.1", String.valueOf(i));
        // If the fragment is detached, only the logging happens and no navigation follows.
        if (featureDetailFragment.getActivity() != null) {
            Intent intent = new Intent(featureDetailFragment.getContext(), MainActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Adds a boolean "internalIntent" extra set to true for MainActivity to read.
            intent.putExtra("internalIntent", true);
            featureDetailFragment.startActivity(intent);
            // Finishing after the start removes the current activity, so going back does not
            // return to this screen.
            featureDetailFragment.getActivity().finish();
        }
    }
}
