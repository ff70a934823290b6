/*
 * Holds the views of an inflated negative-rating feedback form. inflate inflates the layout and
 * hands its root to bind, and bind looks each view up by id and returns a binding whose fields
 * never change. The three buttons and both inputs are required, while the two input layouts may be
 * absent, so only layout and layout1 can be null. A missing required view ends in a
 * NullPointerException that names its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout negative_rating: the feedback form of a negative app rating. */
public final class NegativeRatingBinding {
    /**
     * The inflated root that bind casts, so the layout's root must be a LinearLayout or bind
     * throws ClassCastException.
     */
    public final LinearLayout root;
    /**
     * layout wraps the feedback input (R.id.feedbackLayout) and layout1 the e-mail input
     * (R.id.emailLayout); either is null when its id is not in the layout.
     */
    public final TextInputLayout layout;
    public final TextInputLayout layout1;
    public final AppCompatButton neutralButton;
    public final AppCompatButton frowningButton;
    public final AppCompatButton angryButton;
    public final TextInputEditText feedbackInput;
    public final TextInputEditText emailInput;

    public NegativeRatingBinding(LinearLayout root, TextInputLayout layout, TextInputLayout layout1,
                                 AppCompatButton neutralButton, AppCompatButton frowningButton,
                                 AppCompatButton angryButton, TextInputEditText feedbackInput,
                                 TextInputEditText emailInput) {
        this.root = root;
        this.layout = layout;
        this.layout1 = layout1;
        this.neutralButton = neutralButton;
        this.frowningButton = frowningButton;
        this.angryButton = angryButton;
        this.feedbackInput = feedbackInput;
        this.emailInput = emailInput;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static NegativeRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand, because inflating with a parent and
        // true returns the parent, while bind needs the layout's own root; parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.negative_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NegativeRatingBinding bind(View rootView) {
        // id always holds the id tried last and the lookups stop at the first miss, so if, say,
        // only the feedback input is missing, the exception names R.id.feedbackInput and no
        // earlier view.
        int id = R.id.neutralButton;
        AppCompatButton neutralButton = ViewBindings.findChildViewById(rootView, id);
        if (neutralButton != null) {
            id = R.id.frowningButton;
            AppCompatButton frowningButton = ViewBindings.findChildViewById(rootView, id);
            if (frowningButton != null) {
                id = R.id.angryButton;
                AppCompatButton angryButton = ViewBindings.findChildViewById(rootView, id);
                if (angryButton != null) {
                    id = R.id.feedbackInput;
                    TextInputEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
                    if (feedbackInput != null) {
                        id = R.id.emailInput;
                        TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
                        if (emailInput != null) {
                            // The two input layouts are optional, as in a generated binding.
                            TextInputLayout layout = ViewBindings.findChildViewById(rootView, R.id.feedbackLayout);
                            TextInputLayout layout1 = ViewBindings.findChildViewById(rootView, R.id.emailLayout);
                            return new NegativeRatingBinding((LinearLayout) rootView, layout, layout1, neutralButton,
                                    frowningButton, angryButton, feedbackInput, emailInput);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
