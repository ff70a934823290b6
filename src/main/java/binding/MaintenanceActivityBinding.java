/*
 * Holds the four required views of the maintenance screen plus its root. inflate builds the tree
 * detached, attaches it only when asked, and hands it to bind; bind checks the ids in a fixed
 * order and throws for the first view it cannot find. The fields are public and final, so callers
 * read the views directly once bound.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout activity_maintenance: the maintenance screen. */
public final class MaintenanceActivityBinding {
    public final RelativeLayout root;
    public final TextView errorText;
    public final ImageButton imageButton;
    public final RelativeLayout offlineLayout;
    public final WebView webviewMaintenance;

    public MaintenanceActivityBinding(RelativeLayout root, TextView errorText, ImageButton imageButton,
                                      RelativeLayout offlineLayout, WebView webviewMaintenance) {
        this.root = root;
        this.errorText = errorText;
        this.imageButton = imageButton;
        this.offlineLayout = offlineLayout;
        this.webviewMaintenance = webviewMaintenance;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static MaintenanceActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; adding the view afterwards keeps attachment
        // under the caller's control.
        View root = inflater.inflate(R.layout.activity_maintenance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MaintenanceActivityBinding bind(View rootView) {
        // Lookups run errorText, imageButton, offlineLayout, then the web view; id tracks the
        // current one, so if the offline layout is missing the message names
        // maintenanceOfflineLayout.
        int id = R.id.maintenanceErrorText;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText != null) {
            id = R.id.maintenanceImageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton != null) {
                id = R.id.maintenanceOfflineLayout;
                RelativeLayout offlineLayout = ViewBindings.findChildViewById(rootView, id);
                if (offlineLayout != null) {
                    id = R.id.maintenanceWebview;
                    WebView webviewMaintenance = ViewBindings.findChildViewById(rootView, id);
                    if (webviewMaintenance != null) {
                        // The root must itself be a RelativeLayout, or the cast throws a
                        // ClassCastException.
                        return new MaintenanceActivityBinding((RelativeLayout) rootView, errorText, imageButton,
                                offlineLayout, webviewMaintenance);
                    }
                }
            }
        }
        // The thrown NullPointerException carries the resource name of the id recorded last, which
        // is the one that failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
