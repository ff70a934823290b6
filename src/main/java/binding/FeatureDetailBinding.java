/*
 * Holds the seven views of one feature page and builds them from a layout. inflate creates the
 * view tree and then calls bind, which looks each required child up by id below the root and fails
 * on the first one that is absent. Callers use the public fields directly after construction;
 * getRoot returns the same root view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout fragment_feature_detail: one page of the "what's new" pager. */
public final class FeatureDetailBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView dismissButton;
    public final AppCompatButton linkButton;
    public final AppCompatImageView imageView;
    public final ImageView featureIcon;
    public final TextView explanation;
    public final TextView caption;

    public FeatureDetailBinding(ConstraintLayout root, AppCompatTextView dismissButton, AppCompatButton linkButton,
                                AppCompatImageView imageView, ImageView featureIcon, TextView explanation,
                                TextView caption) {
        this.root = root;
        this.dismissButton = dismissButton;
        this.linkButton = linkButton;
        this.imageView = imageView;
        this.featureIcon = featureIcon;
        this.explanation = explanation;
        this.caption = caption;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FeatureDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view by hand lets the parent's layout
        // params apply while the caller decides on attachment; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_feature_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeatureDetailBinding bind(View rootView) {
        // id always holds the id being looked up, so when a check fails the exception below names
        // exactly that view, for example featureIcon if the first three were found.
        int id = R.id.featureDismissButton;
        AppCompatTextView dismissButton = ViewBindings.findChildViewById(rootView, id);
        if (dismissButton != null) {
            id = R.id.featureLinkButton;
            AppCompatButton linkButton = ViewBindings.findChildViewById(rootView, id);
            if (linkButton != null) {
                id = R.id.featureBackground;
                AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.featureIcon;
                    ImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
                    if (featureIcon != null) {
                        id = R.id.featureExplanation;
                        TextView explanation = ViewBindings.findChildViewById(rootView, id);
                        if (explanation != null) {
                            id = R.id.featureCaption;
                            TextView caption = ViewBindings.findChildViewById(rootView, id);
                            if (caption != null) {
                                // The root itself must be a ConstraintLayout; any other root type
                                // fails here with a ClassCastException.
                                return new FeatureDetailBinding((ConstraintLayout) rootView, dismissButton, linkButton,
                                        imageView, featureIcon, explanation, caption);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of the recorded id makes the
        // message point at the layout's missing entry.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
