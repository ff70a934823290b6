/*
 * Binds the views of an inflated positive-rating layout: bind finds both buttons and the text by
 * id and wraps them with the root, which must be a LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout positive_rating: the chosen positive rating and its text. */
public final class PositiveRatingBinding {
    /**
     * The inflated root, cast by bind; the three views below are never null.
     */
    public final LinearLayout root;
    public final AppCompatButton happyButton;
    public final AppCompatButton loveButton;
    public final TextView textView;

    public PositiveRatingBinding(LinearLayout root, AppCompatButton happyButton, AppCompatButton loveButton, TextView textView) {
        this.root = root;
        this.happyButton = happyButton;
        this.loveButton = loveButton;
        this.textView = textView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The lookups run in the order happy, love, text, and id keeps the last one tried, so the
     * NullPointerException names the first missing view; for example, with both buttons present
     * and no R.id.positiveRatingText, that id is the one reported.
     */
    public static PositiveRatingBinding bind(View rootView) {
        int id = R.id.happyButton;
        AppCompatButton happyButton = ViewBindings.findChildViewById(rootView, id);
        if (happyButton != null) {
            id = R.id.loveButton;
            AppCompatButton loveButton = ViewBindings.findChildViewById(rootView, id);
            if (loveButton != null) {
                id = R.id.positiveRatingText;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    return new PositiveRatingBinding((LinearLayout) rootView, happyButton, loveButton, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
