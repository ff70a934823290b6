package app.datastore2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;

import kotlin.Pair;

/**
 * The {@code AnalyticsHelper} class provides utility methods for logging analytics events and setting user consent preferences in a Firebase Analytics environment.
 * <p>
 * This class contains static methods for logging events with specific data and for updating user consent preferences regarding analytics and ad storage.
 */
public final class AnalyticsHelper {

    /**
     * Logs an event to Firebase Analytics with additional data.
     *
     * @param context   The {@link Context} of the application, which is required for Firebase Analytics initialization.
     * @param eventKey  The name of the event.
     * @param eventData The position value attached to the event.
     */
    public static void logEvent(@NonNull Context context, @NonNull String eventKey,
                                @NonNull String eventData) {

        // Each event carries the version, the position and a combined key, e.g. position "banner"
        // gives "25.46.1_banner".
        Bundle params = new Bundle();
        params.putString("appUpdateInformation_version", "25.46.1");
        params.putString("appUpdateInformation_position", eventData);
        params.putString("appUpdateInformation_version_appUpdateInformation_position",
                "25.46.1_" + eventData);

        FirebaseAnalytics.getInstance(context).logEvent(eventKey, params);
    }

    /**
     * Sets the user consent preferences for Firebase Analytics storage settings.
     *
     * @param context   The {@link Context} of the application, which is required for Firebase Analytics initialization.
     * @param selection The {@link Pair} of the user's consent choices: analytics first, ads second.
     */
    public static void setConsent(@Nullable Context context, @NonNull Pair<Boolean, Boolean> selection) {
        // Without a context no Firebase instance can be obtained, so consent is left unchanged.
        if (context == null) return;

        // Both entries are always filled, so the null checks below never skip a key.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // booleanValue() throws NullPointerException if either selection value is null.
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                selection.getFirst().booleanValue() ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE,
                selection.getSecond().booleanValue() ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

        // The same choices as lowercase "granted"/"denied" strings under "ad_storage" and
        // "analytics_storage" (the measurement client's form; the public API below takes the map).
        Bundle consentedParams = new Bundle();
        FirebaseAnalytics.ConsentStatus adStatus = consentMap.get(FirebaseAnalytics.ConsentType.AD_STORAGE);
        if (adStatus != null) {
            switch (adStatus) {
                case GRANTED:
                    consentedParams.putString("ad_storage", "granted");
                    break;
                case DENIED:
                    consentedParams.putString("ad_storage", "denied");
                    break;
            }
        }
        FirebaseAnalytics.ConsentStatus analyticsStatus = consentMap.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE);
        if (analyticsStatus != null) {
            switch (analyticsStatus) {
                case GRANTED:
                    consentedParams.putString("analytics_storage", "granted");
                    break;
                case DENIED:
                    consentedParams.putString("analytics_storage", "denied");
                    break;
            }
        }

        // Hands the consent choices to Firebase Analytics
        analytics.setConsent(consentMap);
    }
}
