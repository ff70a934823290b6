/*
 * Like ErrorButtonsBinding, it either binds every required view of error_layout or throws. bind
 * checks the views in a fixed order, starting with the errorButtons row, which it binds at once
 * through ErrorButtonsBinding, then the logo, the two icons, the update button, the progress
 * indicator, the title and the message. Only when all are present is the constructor called, so
 * every field of a returned binding is non-null.
 */
package errorscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.syritia.blaetterkatalog.customer.emp.R;

/** View binding of layout error_layout: the offline / error screen. */
public final class ErrorLayoutBinding {
    /**
     * The root is kept as a plain View, so unlike ErrorButtonsBinding no cast can fail here.
     */
    public final View root;
    /**
     * The nested binding of the member-card row, whose own views are reachable as
     * buttons.showCardButton and buttons.showCardText.
     */
    public final ErrorButtonsBinding buttons;
    public final AppCompatImageView logo;
    public final AppCompatImageView errorIcon;
    public final AppCompatImageView errorIconAlt;
    public final AppCompatButton updateButton;
    public final CircularProgressIndicator progressIndicator;
    public final AppCompatTextView titleText;
    public final AppCompatTextView messageText;

    /**
     * Takes the views as given without checks; bind is the path that guarantees they are present.
     */
    public ErrorLayoutBinding(View root, ErrorButtonsBinding buttons, AppCompatImageView logo,
                              AppCompatImageView errorIcon, AppCompatImageView errorIconAlt,
                              AppCompatButton updateButton, CircularProgressIndicator progressIndicator,
                              AppCompatTextView titleText, AppCompatTextView messageText) {
        this.root = root;
        this.buttons = buttons;
        this.logo = logo;
        this.errorIcon = errorIcon;
        this.errorIconAlt = errorIconAlt;
        this.updateButton = updateButton;
        this.progressIndicator = progressIndicator;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    public View getRoot() {
        return root;
    }

    /**
     * The root gets layout params from parent but is added only when attachToParent is true;
     * parent must then be non-null.
     */
    public static ErrorLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.error_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorLayoutBinding bind(View rootView) {
        int id = R.id.errorButtons;
        View buttonsRoot = ViewBindings.findChildViewById(rootView, id);
        if (buttonsRoot != null) {
            // Binding the nested row here means a view missing inside it throws with its own ID
            // before the remaining outer views are checked.
            ErrorButtonsBinding buttons = ErrorButtonsBinding.bind(buttonsRoot);
            id = R.id.errorLogo;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo != null) {
                id = R.id.errorIcon;
                AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
                if (errorIcon != null) {
                    id = R.id.errorIconAlt;
                    AppCompatImageView errorIconAlt = ViewBindings.findChildViewById(rootView, id);
                    if (errorIconAlt != null) {
                        id = R.id.errorUpdateButton;
                        AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
                        if (updateButton != null) {
                            id = R.id.errorProgress;
                            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
                            if (progressIndicator != null) {
                                id = R.id.errorTitle;
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                if (titleText != null) {
                                    id = R.id.errorMessage;
                                    AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
                                    if (messageText != null) {
                                        // Reached only when all eight lookups succeeded.
                                        return new ErrorLayoutBinding(rootView, buttons, logo, errorIcon, errorIconAlt,
                                                updateButton, progressIndicator, titleText, messageText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if errorIcon is absent, id still holds R.id.errorIcon, and getResourceName
        // turns it into the package:id/errorIcon form of the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
