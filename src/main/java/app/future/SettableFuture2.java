package app.future;

/**
 * A future whose value can be set from outside.
 *
 * @param <V> The datatype of any underlying result that this Future produces
 */
public final class SettableFuture2<V> extends BaseFuture<V> {
    /** Completes this future with the given value if no value is set yet; returns whether it did. */
    public final boolean trySet(V value) {
        // The swap succeeds only while no value is stored, so only the first call wins and waiters
        // are released once.
        if (casHelper.compareAndSetValue(this, null, value)) {
            releaseWaiters(this);
            return true;
        }
        return false;
    }
}
