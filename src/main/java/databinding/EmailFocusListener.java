/*
 * Holds the root and the five text views of one licence row as public final fields. Unlike the
 * other bindings it has no inflate or bind method: the constructor only stores the views the
 * caller passes in, so the caller does the lookup.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

/** View binding of layout emp_single_license_info: one licence row of the licences dialog (AboutAdapter). */
public final class EmailFocusListener {
    public final LinearLayout rootView;
    public final AppCompatTextView licenseView;
    public final AppCompatTextView licenseUrlView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView urlView;
    public final AppCompatTextView versionView;

    public EmailFocusListener(LinearLayout rootView, AppCompatTextView licenseView, AppCompatTextView licenseUrlView,
                              AppCompatTextView nameView, AppCompatTextView urlView, AppCompatTextView versionView) {
        this.rootView = rootView;
        this.licenseView = licenseView;
        this.licenseUrlView = licenseUrlView;
        this.nameView = nameView;
        this.urlView = urlView;
        this.versionView = versionView;
    }
}
