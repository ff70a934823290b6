package app.datastore2;

import androidx.annotation.Nullable;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A callback that forwards the result to an optional delegate callback.
 */
public final class DelegatingCallback implements Consumer {

    public final Consumer delegate;

    /**
     * Constructs a new instance of {@link DelegatingCallback} with the given {@link ResponseCallback} delegate.
     *
     * @param delegate  the optional {@link ResponseCallback} delegate to handle the response, can be null.
     */
    public DelegatingCallback(@Nullable Consumer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Object result) throws Throwable {
        // The cast fails with ClassCastException for any result that is not a ShopResponse, even
        // when the delegate is null.
        ShopResponse response = ((ShopResponse) result);
        // The result is discarded; the response is forwarded whatever its success state.
        response.isSuccess();

        // A null delegate turns the callback into a no-op after the cast.
        if (this.delegate != null) this.delegate.accept(response);
    }
}
