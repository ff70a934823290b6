/*
 * Source of string tokens, delivered asynchronously as a Task, with a provider id and a reset.
 */
package integrity.token;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
    String getProviderId();
    void reset();
    Task<String> requestToken();
}
