/*
 * Static helpers that lead out of the app's own screens: building the HTTP user agent, restarting
 * at the startup activity, opening links in a Custom Tab or an external PDF viewer, and showing
 * translated snackbars. openUrl picks the route from the shape of the URL, and each route ends in
 * startActivity or launchUrl on the given context. The class also holds locale lists and the set
 * of MIME types counted as PDF.
 */
package app.datastore2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.base.BaseScreenActivity;
import app.search.SnackbarActionListener;
import com.google.common.base.Strings;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import de.syritia.blaetterkatalog.customer.emp.R;

public final class IntentUtils2 {
    /**
     * Mutable set of the MIME types that openPdf treats as PDF; the static block fills it with one
     * entry.
     */
    public static final HashSet pdfMimeTypes = new HashSet();

    static {
        pdfMimeTypes.add("application/pdf");
    }

    /**
     * Builds the agent from a fixed app token plus manufacturer, model, device name, Android
     * release and API level, in the shape "token (build; maker model device) Android (release;
     * sdk) darkModePart".
     */
    public static String getUserAgent() {

        String userAgent = "EmpApp/25.46.1 (21400139" + "; " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + ") Android (" + Build.VERSION.RELEASE + "; " + Build.VERSION.SDK_INT + ")" + "";
        // Header values may only contain printable ASCII characters
        String sanitized = userAgent.replaceAll("[^\\x20-\\x7E]", "");
        // The dark mode part is appended after filtering, so it does not pass through the ASCII
        // filter.
        return sanitized + " " + DarkModeLabelCoroutine.INSTANCE.getDarkModeUaPart();
    }

    /**
     * Restarts the app at the startup activity, named by a class string, and then finishes the
     * current screen. If no such activity resolves, the exception is only logged and the current
     * activity stays open.
     */
    public static void launchStartUpActivity(BaseScreenActivity baseScreenActivity) {
        try {
            Intent intent = new Intent();
            intent.setClassName(baseScreenActivity, "de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity");
            // Starts the activity in a fresh task and clears the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            baseScreenActivity.startActivity(intent);
            // Finishing only after startActivity returns means a failed launch leaves the user on
            // the current screen.
            baseScreenActivity.finish();
        } catch (ActivityNotFoundException e) {
            Logger2.logException(e);
        }
    }

    /**
     * A "tel:" link has dashes, spaces and slashes removed, so "tel:0800 123-45/6" becomes
     * "tel:0800123456", and opens in a Custom Tab with share state 0. A URL ending in ".pdf" goes
     * to openPdf, and anything else opens in a Custom Tab. A null context does nothing, while a
     * null url throws NullPointerException from startsWith.
     */
    public static void openUrl(Context context, String url) {
        if (context != null) {
            if (url.startsWith("tel:")) {
                openCustomTab(0, context, url.replaceAll("([- /])", ""));
            } else if (url.endsWith(".pdf")) {
                openPdf(context, Uri.parse(url));
            } else {
                openCustomTab(0, context, url);
            }
        }
    }

    public static void showSnackbar(View view, Translator translator, boolean indefinite, String message, View.OnClickListener navigationClickListener) {
        // A null or empty message falls back to the generic text, which is translated like any
        // other message.
        String translated = translator.translate(Strings.isNullOrEmpty(message) ? "Oops, something went wrong..." : message);
        // A timed snackbar is then extended to 10 seconds.
        Snackbar snackbar = Snackbar.make(view, translated, indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (!indefinite) {
            snackbar.setDuration(10000);
        }
        // Tapping OK, the platform string, is handled by a SnackbarActionListener that gets the
        // snackbar and the caller's listener.
        snackbar.setAction(snackbar.getContext().getText(android.R.string.ok), new SnackbarActionListener(2, snackbar, navigationClickListener));
        snackbar.show();
    }

    /**
     * Takes the MIME type from the URL's file extension. For example, ".../file.pdf" gives
     * "application/pdf" and opens through a chooser titled "file.pdf". A URL with an unknown
     * extension is started as a plain VIEW intent. NO_HISTORY keeps the viewer activity out of the
     * back stack.
     */
    public static void openPdf(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        // If the extension is unknown or not a PDF, the intent starts with the data but no type.
        if (mimeTypeFromExtension == null || !pdfMimeTypes.contains(mimeTypeFromExtension)) {
            uri.toString();
            boolean loggingEnabled = Logger2.enabled;
            intent.setData(uri);
            context.startActivity(intent);
            return;
        }
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The chooser title is the last path segment, so "/docs/a.pdf" gives "a.pdf".
        String name = new File(uri.getPath()).getName();
        context.startActivity(Intent.createChooser(intent, name));
    }

    public static void openCustomTab(int shareState, Context context, String url) {
        Translator translator;
        if (url != null) {
            try {
                // ORing with MEASURED_STATE_MASK, 0xFF000000, sets the alpha byte, so the toolbar
                // color is always fully opaque.
                int toolbarColor = context.getColor(R.color.status_bar) | ViewCompat.MEASURED_STATE_MASK;
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build());
                // Accepted share states are 0 (default, extra removed), 1 (share item shown) and 2
                // (share item hidden); any other value throws IllegalArgumentException.
                builder.setShareState(shareState);
                builder.build().launchUrl(context, Uri.parse(url));
            } catch (ActivityNotFoundException e) {
                // Uses the shared Translator if one exists, and otherwise builds one from the
                // context.
                if (Translator.instance != null) {
                    translator = Translator.instance;
                } else if (context != null) {
                    translator = new Translator(context);
                } else {
                    throw new RuntimeException("You must pass a context to create a new instance!!");
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, translator.translate("You do not have a suitable application installed"), 1).show();
            }
        }
    }
    /**
     * Locale codes in language_COUNTRY form, kept as fixed lists for membership checks.
     */
    public static final List<String> germanLocales = Arrays.asList(new String[]{"de_AT", "de_DE", "de_LU", "fi_FI", "fr_FR", "pl_PL"});
    public static final List<String> britishLocales = Arrays.asList(new String[]{"en_GB", "en_IE"});
    public static final List<String> supportedLocales = Arrays.asList(new String[]{"da_DK", "en_XX", "nl_NL", "nl_BE", "fr_BE", "it_IT", "es_ES", "de_CH", "no_NO", "cs_CZ"});
    public static final List<String> privacyLocales = Arrays.asList(new String[]{"da_DK", "en_GB", "en_IE", "pl_PL"});
}
