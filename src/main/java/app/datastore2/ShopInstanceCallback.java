package app.datastore2;

import androidx.annotation.NonNull;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import callbacks.ResponseCallback;

/**
 * A callback for processing the result of a shop instance request.
 */
public final class ShopInstanceCallback implements ResponseCallback {

    public final MainViewModel viewModel;
    public final ResponseCallback callback;

    /**
     * Constructs a new instance of {@link ShopInstanceCallback} with the given {@link ResponseCallback} delegate.
     *
     * @param callback  The {@link ResponseCallback} delegate to handle the response.
     */
    public ShopInstanceCallback(MainViewModel viewModel, @NonNull ResponseCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) throws Throwable {
        // Throws ClassCastException if the result is not a ShopResponse, before the delegate is
        // called.
        ShopResponse response = ((ShopResponse) result);

        // Settings are only changed on success; a failed response leaves the current settings as
        // they are.
        if (response.isSuccess()) {
            InstanceByResponse data = (InstanceByResponse) response.getData();
            viewModel.updateSettings(
                    data.getLocale(),
                    data.getSecureUrl(),
                    data.getName(),
                    data.isBsc(),
                    data.hasRetourePortal(),
                    data.getRetoureUrl()
            );
        }

        // Called for success and failure alike, and only after updateSettings, so the delegate
        // sees the updated settings.
        callback.accept(response);
    }
}
