/*
 * Opens ErrorActivity with extras saying whether bsc is active and whether the error happened at
 * startup, optionally with a message. It also picks a value out of a three-part bsc list and
 * copies stored bsc customer fields into a Bundle.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.datastore.preferences.core.Preferences;

import de.syritia.blaetterkatalog.customer.emp.ErrorActivity;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.datastore2.BscCustomerIdReader;
import app.datastore2.BscLastNameReader;
import app.datastore2.BscValidityDateReader;
import app.datastore2.DataStorePreferences;

public final class ErrorLauncher {
    /**
     * Returns the intent without starting it, so the caller decides when to launch it. The
     * getClass call throws a NullPointerException if the preferences are null.
     */
    public static Intent createErrorIntent(Activity activity, DataStorePreferences dataStorePreferences, boolean startupError) {
        dataStorePreferences.getClass();
        boolean bscActive = DataStorePreferences.isBscActive();
        Intent intent = new Intent(activity, ErrorActivity.class);
        intent.putExtra("isBscActive", bscActive);
        intent.putExtra("startupErrorKey", startupError);
        return intent;
    }

    /**
     * Only a list of exactly three items whose first item is "bsc" yields a value. For example,
     * ["bsc", "a", "b"] gives "b", while ["bsc", "a"] gives null.
     */
    public static String extractBscValue(List<String> list) {
        if (list == null || list.size() != 3 || !list.get(0).equals("bsc")) {
            return null;
        }
        return list.get(2);
    }

    /**
     * The title is always "Error" and the startup flag is always true here. The message extra is
     * left out when the message is null.
     */
    public static void showError(Activity activity, DataStorePreferences dataStorePreferences, String errorMessage) {
        dataStorePreferences.getClass();
        boolean bscActive = DataStorePreferences.isBscActive();
        Intent intent = new Intent(activity, ErrorActivity.class);
        intent.putExtra("isBscActive", bscActive);
        intent.putExtra("errorTitleKey", "Error");
        intent.putExtra("startupErrorKey", true);
        if (errorMessage != null) {
            intent.putExtra("errorMessageKey", errorMessage);
        }
        activity.startActivity(intent);
    }

    public static Bundle buildExtras(DataStorePreferences dataStorePreferences) {
        try {
            Bundle bundle = new Bundle();
            dataStorePreferences.getClass();
            Preferences.Key<String> customerIdKey = DataStorePreferences.bscCustomerId;
            // Each runBlocking call blocks the calling thread until its IO-dispatched read
            // finishes, once per field.
            String customerId = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new BscCustomerIdReader(customerIdKey, "").read(continuation));
            String firstName = DataStorePreferences.getBscFirstName();
            Preferences.Key<String> lastNameKey = DataStorePreferences.bscLastName;
            String lastName = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new BscLastNameReader(lastNameKey, "").read(continuation));
            Preferences.Key<String> validityDateKey = DataStorePreferences.bscValidityDate;
            String validityDate = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new BscValidityDateReader(validityDateKey, "").read(continuation));
            // Bundle keys are the preference key names, so a receiver looks up each value by the
            // same name.
            bundle.putString(customerIdKey.getName(), customerId);
            bundle.putString(DataStorePreferences.bscFirstName.getName(), firstName);
            bundle.putString(lastNameKey.getName(), lastName);
            bundle.putString(validityDateKey.getName(), validityDate);
            return bundle;
        } catch (Throwable thrown) {
            // Any throwable, including a checked one, leaves this method unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
