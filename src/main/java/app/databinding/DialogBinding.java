/*
 * Binds the shared dialog layout by hand. inflate creates the layout, optionally adds it to the
 * parent, and passes it to bind. bind looks up six required children and builds the binding with
 * final public fields. It checks the children in a fixed order and stops at the first missing one,
 * reporting its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout dialog: the app-wide dialog of CustomDialogFragment. */
public final class DialogBinding {
    public final ConstraintLayout root;
    public final LinearLayout customDialogHeader;
    public final AppCompatImageView customDialogHeaderIcon;
    public final TextView customDialogHeaderTitle;
    public final TextView customDialogTitle;
    public final TextView customDialogMessage;
    public final FrameLayout customDialogContent;

    public DialogBinding(ConstraintLayout root, LinearLayout customDialogHeader,
                         AppCompatImageView customDialogHeaderIcon, TextView customDialogHeaderTitle,
                         TextView customDialogTitle, TextView customDialogMessage, FrameLayout customDialogContent) {
        this.root = root;
        this.customDialogHeader = customDialogHeader;
        this.customDialogHeaderIcon = customDialogHeaderIcon;
        this.customDialogHeaderTitle = customDialogHeaderTitle;
        this.customDialogTitle = customDialogTitle;
        this.customDialogMessage = customDialogMessage;
        this.customDialogContent = customDialogContent;
    }

    /**
     * Returns the same root as the public field, for callers that expect a getter.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps root as the new
        // dialog layout, whereas inflating with true would return the parent; bind therefore
        // always gets the dialog's own root.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBinding bind(View rootView) {
        // id is reassigned before each lookup so that, when one fails, it still holds the id of
        // the first child not found, which the exception below names.
        int id = R.id.customDialogHeader;
        // findChildViewById searches the descendants of rootView, not rootView itself.
        LinearLayout customDialogHeader = ViewBindings.findChildViewById(rootView, id);
        if (customDialogHeader != null) {
            id = R.id.customDialogHeaderIcon;
            AppCompatImageView customDialogHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (customDialogHeaderIcon != null) {
                id = R.id.customDialogHeaderTitle;
                TextView customDialogHeaderTitle = ViewBindings.findChildViewById(rootView, id);
                if (customDialogHeaderTitle != null) {
                    id = R.id.customDialogTitle;
                    TextView customDialogTitle = ViewBindings.findChildViewById(rootView, id);
                    if (customDialogTitle != null) {
                        id = R.id.customDialogMessage;
                        TextView customDialogMessage = ViewBindings.findChildViewById(rootView, id);
                        if (customDialogMessage != null) {
                            id = R.id.customDialogContent;
                            FrameLayout customDialogContent = ViewBindings.findChildViewById(rootView, id);
                            if (customDialogContent != null) {
                                // The cast requires the layout's root to be a ConstraintLayout;
                                // any other root throws ClassCastException.
                                return new DialogBinding((ConstraintLayout) rootView, customDialogHeader,
                                        customDialogHeaderIcon, customDialogHeaderTitle, customDialogTitle,
                                        customDialogMessage, customDialogContent);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the id as
        // package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
