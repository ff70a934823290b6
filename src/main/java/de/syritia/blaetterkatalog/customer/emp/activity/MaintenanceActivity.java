/*
 * Shows a maintenance screen in one of two modes, chosen by the boolean intent extra
 * "showNonMaintenanceMode". When the extra is false or absent, an HTML page from a locale-specific
 * string resource is shown in a WebView. When it is true, an alternative layout with translated
 * error text is shown instead. onCreate checks and binds the views, stores the locale tag and
 * saves the system UI flags before switching to immersive fullscreen. onResume loads the HTML for
 * that locale, and onPause and onDestroy put the saved flags back. Pressing back always finishes
 * with result code 123.
 */
package de.syritia.blaetterkatalog.customer.emp.activity;

import app.base.BaseScreenActivity;
import app.base.FeedbackDialogClickListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.Locale;

import androidx.viewbinding.ViewBindings;

import app.datastore2.Translator;
import app.datastore2.IntentUtils2;
import app.datastore2.DataStorePreferences;
import binding.MaintenanceActivityBinding;
import de.syritia.blaetterkatalog.customer.emp.R;

public class MaintenanceActivity extends BaseScreenActivity {

    public MaintenanceActivityBinding binding;
    /**
     * Captured once from Translator.instance at construction and used to translate the offline
     * error text.
     */
    public final Translator context;
    public static final int DEFAULT_FLAG = 0;

    public WebView webView;
    public RelativeLayout offlineLayout;
    public TextView errorText;
    /**
     * Stored in underscore form such as "de_DE" by onCreate and converted to a hyphenated tag in
     * onResume. Android calls onCreate before onResume, so it is set by the time it is read.
     */
    public String languageTag;
    /**
     * System UI flags as they were before onCreate switched to fullscreen. Both onPause and
     * onDestroy write these back.
     */
    public int savedUiVisibility;

    /**
     * Fails fast if Translator.instance has not been set before Android instantiates this
     * activity, because the constructor has no other way to obtain a translator.
     */
    public MaintenanceActivity() {
        Translator translator = Translator.instance;
        if (translator == null) {
            throw new RuntimeException("You must pass a context to create a new instance!!");
        }
        this.context = translator;
    }

    @Override
    public final void onBackPressed() {
        // The caller that started this activity for a result receives 123. super.onBackPressed is
        // not called, so finish() alone closes the screen.
        setResult(123);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout and look up every required child view
        View view = getLayoutInflater().inflate(R.layout.activity_maintenance, null, false);
        // missingId always holds the ID currently being looked up and advances after each
        // successful lookup. On the first failure it therefore names the missing view. For
        // example, if the error text is found but the image is absent, the exception names
        // maintenanceImage.
        int missingId = R.id.maintenanceErrorText;
        TextView errorTextView = (TextView) ViewBindings.findChildViewById(view, R.id.maintenanceErrorText);
        if (errorTextView != null) {
            missingId = R.id.maintenanceImage;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.maintenanceImage) != null) {
                missingId = R.id.maintenanceImageButton;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.maintenanceImageButton);
                if (imageButton != null) {
                    missingId = R.id.maintenanceOfflineLayout;
                    RelativeLayout offlineLayoutView = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.maintenanceOfflineLayout);
                    if (offlineLayoutView != null) {
                        missingId = R.id.maintenanceToolbar;
                        if ((Toolbar) ViewBindings.findChildViewById(view, R.id.maintenanceToolbar) != null) {
                            missingId = R.id.maintenanceWebview;
                            WebView webViewMaintenance = (WebView) ViewBindings.findChildViewById(view, R.id.maintenanceWebview);
                            if (webViewMaintenance != null) {
                                RelativeLayout root = (RelativeLayout) view;
                                // The image and toolbar are only checked for presence; the binding
                                // receives the root plus the other four views.
                                binding = new MaintenanceActivityBinding(root, errorTextView, imageButton,
                                        offlineLayoutView, webViewMaintenance);

                                setContentViewWithEdgeInsets(root);
                                binding.imageButton.setOnClickListener(new FeedbackDialogClickListener(this, DEFAULT_FLAG));

                                webView = binding.webviewMaintenance;
                                offlineLayout = binding.offlineLayout;
                                errorText = binding.errorText;

                                // Switch between the maintenance page and the alternative layout
                                Intent intent = getIntent();
                                // A missing extra counts as false, so the maintenance web page is
                                // the default mode.
                                boolean showOfflineMessage = intent.getBooleanExtra("showNonMaintenanceMode", false);
                                if (showOfflineMessage) {
                                    webView.setVisibility(View.GONE);
                                    offlineLayout.setVisibility(View.VISIBLE);
                                } else {
                                    webView.setVisibility(View.VISIBLE);
                                    offlineLayout.setVisibility(View.GONE);
                                }

                                // The error text is set in both modes, even though it is only
                                // visible in the offline layout.
                                errorText.setText(context.translate("ERROR:10101"));

                                languageTag = DataStorePreferences.getUsedLocaleOrDefault("de_DE");
                                // The current flags must be saved before they are overwritten,
                                // otherwise onPause and onDestroy could not restore them.
                                savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                                getWindow().getDecorView()
                                        .setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                );

                                // getSupportActionBar() is called again for each setter, so all three calls depend
                                // on it returning the same non-null object each time.
                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                                }
                                // Returning here skips the exception below, which is reached only
                                // when a lookup returned null.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full resource name, package:id/entry, which makes the message
        // identify the exact view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        // The binding is cleared after the flags are restored; the separate view fields keep their
        // references.
        binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // forLanguageTag expects BCP 47 hyphens, so the stored "de_DE" becomes "de-DE" and parses
        // as German (Germany).
        Locale localeForLanguageId = Locale.forLanguageTag(languageTag.replace('_', '-'));
        Configuration originalConfig = getResources().getConfiguration();
        // A copy is used, so the activity's own configuration is not modified.
        // createConfigurationContext supplies resources for the new locale only.
        Configuration newConfig = new Configuration(originalConfig);
        newConfig.setLocale(localeForLanguageId);

        Resources localizedResources = createConfigurationContext(newConfig).getResources();
        // The localized string is fetched before the mode check, so it is read even when the
        // method returns early.
        String htmlDataString = localizedResources.getString(R.string.maintenance_html);

        // WebView settings
        if (getIntent().getBooleanExtra("showNonMaintenanceMode", false)) {
            // In the offline mode the WebView was hidden in onCreate and nothing is loaded into
            // it.
            return;
        }
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUserAgentString(IntentUtils2.getUserAgent());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setSupportMultipleWindows(true);
        // With the asset base URL, relative links and resources inside the HTML resolve against
        // the app's assets/www folder. The history URL is null.
        webView.loadDataWithBaseURL("file:///android_asset/www/", htmlDataString, "text/html", "UTF-8", null);
    }
}
