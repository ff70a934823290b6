/*
 * Records a dismiss click of a feature page under one event name in two analytics calls. It then
 * starts the main activity with the fragment's login flag and the current activity's intent.
 */
package app.feature;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.datastore2.AnalyticsHelper;
import app.datastore2.AppActions;
import app.datastore2.Tracker;

/**
 * Click handler for the dismiss button of a feature page (hidden when the pages were opened from
 * the settings): the page is logged like the link button's, then the start-up goes on to the main
 * screen as it does when there is nothing new to show.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final FeatureDetailFragment fragment;
    public final int position;

    public DismissClickListener(FeatureDetailFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FeatureDetailFragment featureDetailFragment = this.fragment;
        // The page index is sent as text, so position 2 is logged as "2" in both calls.
        String page = String.valueOf(this.position);
        AnalyticsHelper.logEvent(featureDetailFragment.getContext(), "appUpdateInformation_dismissButton", page);
        Tracker.INSTANCE.trackEvent("appUpdateInformation_dismissButton", "25.46.1", page);
        FragmentActivity activity = featureDetailFragment.getActivity();
        // Without an attached activity there is nothing to go on from.
        if (activity != null) {
            // The fragment's showLoginAfterWizard flag and the activity's own intent are handed on
            // unchanged.
            AppActions.INSTANCE.startMainActivity(activity, featureDetailFragment.showLoginAfterWizard, activity.getIntent());
        }
    }
}
