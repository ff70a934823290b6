/*
 * Shows one feature's name, description, optional icon, background image and optional link button.
 * onCreateView inflates the layout, checks that every required child view exists and builds the
 * binding. onViewCreated then reads the Feature, position and two flags from the fragment
 * arguments, fills the views and attaches click listeners that get this fragment and its position.
 * The binding exists only between onCreateView and onDestroy, so all view work has to happen
 * inside that window.
 */
package app.feature;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import androidx.viewbinding.ViewBindings;
import binding.FeatureDetailBinding;

import app.datastore2.Translator;
import de.syritia.blaetterkatalog.customer.emp.R;

public final class FeatureDetailFragment extends Fragment {

    /**
     * Read from the "showLoginAfterWizardDisplayed" argument in onViewCreated.
     */
    public boolean showLoginAfterWizard;
    /**
     * Set from the "Feature" parcelable argument; FeatureLinkClickListener reads its link when the
     * button is tapped.
     */
    public Feature feature;
    /**
     * Index handed to both click listeners; the link listener logs it as the analytics event
     * value.
     */
    public int position;
    /**
     * When true, the dismiss button becomes INVISIBLE, so it keeps its layout space instead of
     * collapsing.
     */
    public boolean linkFromSettings;
    public static final int DEFAULT_POSITION;
    /**
     * Holds references to all the child views and is created only once every lookup in
     * onCreateView succeeds.
     */
    public FeatureDetailBinding binding;
    public AppCompatButton linkButton;
    public AppCompatTextView dismissButton;

    static {
        DEFAULT_POSITION = 0;
    }

    public FeatureDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_feature_detail, container, false);
        // Each required child view is looked up in turn; the first missing one is reported by its ID
        int id = R.id.featureDismissButton;
        AppCompatTextView dismissView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.featureDismissButton);
        if (dismissView != null) {
            id = R.id.featureLinkButton;
            AppCompatButton linkView = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.featureLinkButton);
            if (linkView != null) {
                id = R.id.featureBackground;
                AppCompatImageView backgroundView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.featureBackground);
                if (backgroundView != null) {
                    id = R.id.featureIcon;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.featureIcon);
                    if (iconView != null) {
                        id = R.id.featureContent;
                        // The content layout is only checked for presence; it is not passed to the
                        // binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.featureContent) != null) {
                            id = R.id.featureExplanation;
                            TextView explanationView = (TextView) ViewBindings.findChildViewById(view, R.id.featureExplanation);
                            if (explanationView != null) {
                                id = R.id.featureCaption;
                                TextView captionView = (TextView) ViewBindings.findChildViewById(view, R.id.featureCaption);
                                if (captionView != null) {
                                    // The cast assumes the layout's root element is a
                                    // ConstraintLayout.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    binding = new FeatureDetailBinding(root, dismissView, linkView, backgroundView, iconView, explanationView, captionView);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the first lookup that failed. For example, if featureIcon is
        // missing, the message names R.id.featureIcon through getResourceName.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view references so the fragment no longer holds the inflated layout.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // Reuses the shared translator when one exists; otherwise builds a new one, which needs an
        // attached context or the method throws.
        Translator translator = Translator.instance;
        if (translator == null) {
            if (context == null) {
                throw new RuntimeException("You must pass a context to create a new instance!!");
            }
            translator = new Translator(context);
        }

        // Without arguments the fields keep their current values, for example position 0 and both
        // flags false on a new instance.
        if (getArguments() != null) {
            feature = getArguments().getParcelable("Feature");
            position = getArguments().getInt("Position");
            linkFromSettings = getArguments().getBoolean("LinkFromSettings");
            showLoginAfterWizard = getArguments().getBoolean("showLoginAfterWizardDisplayed");
        }

        binding.caption.setText(feature.getName());

        ImageView iconView = binding.featureIcon;
        String icon = feature.getIcon();
        if (icon != null) {
            // fitCenter scales the whole icon to fit inside the view without cropping.
            Glide.with(iconView).load(icon)
                    .apply(RequestOptions.fitCenterTransform()).into(iconView);
        } else {
            // If there is no icon then remove the image area completely
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }

        binding.explanation.setText(feature.getDescription());

        linkButton = binding.linkButton;
        // Both the link and its text must be non-null; if only one is set, the button is hidden.
        if (feature.getLink() != null && feature.getLinkText() != null) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(feature.getLinkText());
        } else {
            linkButton.setVisibility(View.GONE);
        }

        dismissButton = binding.dismissButton;
        translator.translateView(dismissButton);
        // Visibility is changed only in the true case, so otherwise the button keeps whatever
        // visibility the layout gives it.
        if (linkFromSettings) {
            dismissButton.setVisibility(View.INVISIBLE);
        }

        AppCompatImageView imageView = binding.imageView;
        // The black background and black placeholder keep the area black while the image loads.
        imageView.setBackgroundColor(Color.BLACK);
        String imageUrl = feature.getBackgroundImage();
        ((RequestBuilder<Drawable>) Glide.with(imageView).asDrawable().load(imageUrl))
                .placeholder(new ColorDrawable(Color.BLACK))
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);

        // The position is copied here, so both listeners keep the value from this moment.
        int currentPosition = this.position;
        linkButton.setOnClickListener(new FeatureLinkClickListener(this, currentPosition));
        dismissButton.setOnClickListener(new DismissClickListener(this, currentPosition));
    }
}
