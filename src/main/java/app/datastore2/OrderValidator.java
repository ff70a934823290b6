package app.datastore2;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order;

import java.io.IOException;

import com.google.common.base.Strings;

/**
 * The {@code OrderValidator} class provides utility methods for validating different aspects of an order and its associated data.
 * <p>
 * This class contains static methods for validating the integrity of an order and related information such as tracking URLs.
 */
public final class OrderValidator {

    /**
     * Validates an order object and throws an exception if any required information is missing or incomplete.
     *
     * @param order The order object to be validated.
     * @throws IOException If the order is null or incomplete.
     */
    public static void validateOrder(Order order) throws IOException {
        // Checks run in order and stop at the first failure, so the message names only the first
        // missing part.
        if (order == null) throw new IOException("order is null");

        if (Strings.isNullOrEmpty(order.getReferenceNumber())) {
            throw new IOException("Order reference missing!");
        }
        // Must precede the zip check, which dereferences the delivery address.
        if (order.getDeliveryAddress() == null) {
            throw new IOException("Delivery address is missing!");
        }
        if (Strings.isNullOrEmpty(order.getDeliveryAddress().getZipCode())) {
            throw new IOException("Zip code is missing!");
        }
    }

    /**
     * Validates a tracking URL and throws an exception if it is invalid.
     *
     * @param url The tracking URL to be validated.
     * @throws IOException If the tracking URL is invalid.
     */
    public static void validateTrackingUrl(String url) throws IOException {
        // The two literal names are rejected like an empty URL, so an unreplaced value of that
        // name never counts as a valid link.
        if (Strings.isNullOrEmpty(url) || url.equals("LINK_START_RETOURE") || url.equals("PACKAGE_TRACKING_URL")) {
            throw new IOException("Couldn't find tracking / retoure url!");
        }
    }
}
