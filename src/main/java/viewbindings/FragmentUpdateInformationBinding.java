/*
 * Finds the title, the pager and the tab strip under a LinearLayout root and keeps them as public
 * final fields. inflate creates the tree detached and adds it to the parent itself when asked,
 * then hands it to bind. bind checks each view in turn and stops at the first missing one.
 */
package viewbindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout fragment_update_information: the "what's new" pager. */
public final class FragmentUpdateInformationBinding {
    public final LinearLayout root;
    public final TextView infoTitle;
    public final ViewPager updateInformationViewPager;
    public final TabLayout tabLayout;

    public FragmentUpdateInformationBinding(LinearLayout root, TextView infoTitle, ViewPager updateInformationViewPager,
                                            TabLayout tabLayout) {
        this.root = root;
        this.infoTitle = infoTitle;
        this.updateInformationViewPager = updateInformationViewPager;
        this.tabLayout = tabLayout;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentUpdateInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout's own root, the one
        // bind expects. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_update_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentUpdateInformationBinding bind(View rootView) {
        // id always holds the view being looked up, so the exception below names the first one
        // that was missing.
        int id = R.id.infoTitle;
        // findChildViewById searches only below rootView's direct children, never rootView itself.
        TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
        if (infoTitle != null) {
            id = R.id.updateInformationViewPager;
            ViewPager updateInformationViewPager = ViewBindings.findChildViewById(rootView, id);
            if (updateInformationViewPager != null) {
                id = R.id.tabLayout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null) {
                    // The cast assumes the layout's root is a LinearLayout; any other type throws
                    // a ClassCastException.
                    return new FragmentUpdateInformationBinding((LinearLayout) rootView, infoTitle,
                            updateInformationViewPager, tabLayout);
                }
            }
        }
        // Reached when any lookup returned null. For example, a missing tabLayout makes the
        // message "Missing required view with ID: " followed by that id's full resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
