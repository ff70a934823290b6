/*
 * Holds a shipment's provider, delivery number and delivery info as three plain strings, filled
 * through the three-argument constructor or the setters. equals, hashCode and toString all cover
 * the same three fields, so equal objects hash and print alike.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class ShippingInfo {
    public ShippingInfo() {
    }

    public ShippingInfo(String shippingProvider, 
                        String deliveryNumber, 
                        String deliveryInfo) {
        this.shippingProvider = shippingProvider;
        this.deliveryNumber = deliveryNumber;
        this.deliveryInfo = deliveryInfo;
    }
    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        ShippingInfo shippingInfo =
            (ShippingInfo) object;
        // Objects.equal is null-safe, so two instances with all three fields null are equal.
        return (Objects.equal(shippingProvider, shippingInfo.shippingProvider)) &&
               (Objects.equal(deliveryNumber,
                                    shippingInfo.deliveryNumber)) &&
               (Objects.equal(deliveryInfo,
                                    shippingInfo.deliveryInfo));
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }

    public String getShippingProvider() {
        return shippingProvider;
    }

    /**
     * A null field adds 0, so with all three null the hash is 31·31·31 = 29791; with only
     * deliveryInfo set to a string s it is 29791 + s.hashCode().
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{shippingProvider
                                    , deliveryNumber
                                    , deliveryInfo
                                    });
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDeliveryNumber(String deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }

    public void setShippingProvider(String shippingProvider) {
        this.shippingProvider = shippingProvider;
    }

    /**
     * Prints as ShippingInfo{shippingProvider=..., deliveryNumber=..., deliveryInfo=...}, with
     * null fields shown as null.
     */
    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("shippingProvider", shippingProvider);
        line.add("deliveryNumber", deliveryNumber);
        line.add("deliveryInfo", deliveryInfo);

        return line.toString();
    }




    private String shippingProvider;
    private String deliveryNumber;
    private String deliveryInfo;
}
