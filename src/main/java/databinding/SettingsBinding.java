/*
 * Holds the views of an inflated settings layout: inflate inflates and optionally attaches it,
 * bind looks up all seventeen required views, and the private constructor spreads them over typed
 * fields. Only the shared order of the id array in bind and the indices in the constructor ties
 * each id to its field, so a new view must take the same position in both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout fragment_settings: SettingsFragment's switches, cards, labels and shop list. */
public final class SettingsBinding {
    public final NestedScrollView root;
    public final SwitchMaterial appRatingSwitch;
    public final SwitchMaterial darkModeSwitch;
    public final SwitchMaterial voucherSwitch;
    public final SwitchMaterial appUpdateSwitch;
    public final MaterialCardView appUpdateInfoCard;
    public final MaterialCardView fontCard;
    public final MaterialCardView trackingCard;
    public final MaterialCardView appUpdateCard;
    public final MaterialCardView darkModeCard;
    public final TextView trackingTitle;
    public final TextView sectionLabel;
    public final TextView titleLabel;
    public final TextView appUpdateLabel;
    public final TextView fontLabel;
    public final TextView versionLabel;
    public final TextView actionLabel;
    public final RecyclerView shopList;

    /**
     * Each index is cast to its field's type, so a view of another type at that id throws
     * ClassCastException here; for example, views[10] is R.id.settingsSectionLabel, kept as
     * sectionLabel, and views[15] is R.id.licencesLabel, kept as actionLabel.
     */
    private SettingsBinding(NestedScrollView root, View[] views) {
        this.root = root;
        this.appRatingSwitch = (SwitchMaterial) views[0];
        this.darkModeSwitch = (SwitchMaterial) views[1];
        this.voucherSwitch = (SwitchMaterial) views[2];
        this.appUpdateSwitch = (SwitchMaterial) views[3];
        this.appUpdateInfoCard = (MaterialCardView) views[4];
        this.fontCard = (MaterialCardView) views[5];
        this.trackingCard = (MaterialCardView) views[6];
        this.appUpdateCard = (MaterialCardView) views[7];
        this.darkModeCard = (MaterialCardView) views[8];
        this.trackingTitle = (TextView) views[9];
        this.sectionLabel = (TextView) views[10];
        this.titleLabel = (TextView) views[11];
        this.appUpdateLabel = (TextView) views[12];
        this.fontLabel = (TextView) views[13];
        this.versionLabel = (TextView) views[14];
        this.actionLabel = (TextView) views[15];
        this.shopList = (RecyclerView) views[16];
    }

    public NestedScrollView getRoot() {
        return root;
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand so that bind gets the layout's own
        // NestedScrollView and not the parent; parent must not be null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding bind(View rootView) {
        int[] ids = {R.id.appRatingSwitch, R.id.darkModeSwitch, R.id.voucherSwitch, R.id.appUpdateSwitch, R.id.appUpdateInfoCard, R.id.fontCard, R.id.trackingCard, R.id.appUpdateCard, R.id.darkModeCard, R.id.trackingTitle, R.id.settingsSectionLabel, R.id.settingsTitleLabel, R.id.appUpdateLabel, R.id.fontLabel, R.id.versionLabel, R.id.licencesLabel, R.id.shopList};
        View[] views = new View[ids.length];
        // Stops at the first id with no view and names its resource in the NullPointerException,
        // so only a complete array reaches the constructor; the root is then cast to
        // NestedScrollView.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new SettingsBinding((NestedScrollView) rootView, views);
    }
}
