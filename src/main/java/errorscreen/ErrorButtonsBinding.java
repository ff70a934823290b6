/*
 * inflate creates the error_buttons layout and hands its root to bind, which finds the card button
 * and text below the root and wraps all three in final fields; a missing view stops binding with
 * an exception naming it.
 */
package errorscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout error_buttons: the member-card row of the error screen. */
public final class ErrorButtonsBinding {
    public final LinearLayout root;
    public final Button showCardButton;
    public final AppCompatTextView showCardText;

    public ErrorButtonsBinding(LinearLayout root, Button showCardButton, AppCompatTextView showCardText) {
        this.root = root;
        this.showCardButton = showCardButton;
        this.showCardText = showCardText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ErrorButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.error_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorButtonsBinding bind(View rootView) {
        // id always holds the view being looked up, so the message below names the first one
        // missing.
        int id = R.id.showCardButton;
        Button showCardButton = ViewBindings.findChildViewById(rootView, id);
        if (showCardButton != null) {
            id = R.id.showCardText;
            AppCompatTextView showCardText = ViewBindings.findChildViewById(rootView, id);
            if (showCardText != null) {
                // The cast throws if the layout root is not a LinearLayout.
                return new ErrorButtonsBinding((LinearLayout) rootView, showCardButton, showCardText);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
