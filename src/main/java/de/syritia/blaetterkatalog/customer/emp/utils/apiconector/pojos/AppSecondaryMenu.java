/*
 * Bean for one secondary-menu entry read from JSON by Gson. name, type, target and trackingKey are
 * strings, and icon is a Boolean. Apart from the type of icon, it has the same shape and
 * comparison rules as AppMainMenu, and all five fields take part in equals, hashCode and toString.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class AppSecondaryMenu {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("target")
    private String target;
    /**
     * icon is a boxed Boolean, so it has three states: true, false, and null when the JSON key is
     * missing or the field was never set. null and false compare unequal.
     */
    @SerializedName("icon")
    private Boolean icon;
    @SerializedName("trackingKey")
    private String trackingKey;

    public AppSecondaryMenu() {
    }

    public AppSecondaryMenu(String name, String type, String target, Boolean icon, String trackingKey) {
        this.name = name;
        this.type = type;
        this.target = target;
        this.icon = icon;
        this.trackingKey = trackingKey;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        AppSecondaryMenu newAppSecondaryMenu = (AppSecondaryMenu) obj;

        // Each field goes through Objects.equal, so a null icon on both sides counts as equal.
        if (!Objects.equal(name, newAppSecondaryMenu.name) || !Objects.equal(type, newAppSecondaryMenu.type) || !Objects.equal(target, newAppSecondaryMenu.target) || !Objects.equal(icon, newAppSecondaryMenu.icon)
                || !Objects.equal(trackingKey, newAppSecondaryMenu.trackingKey)) {
            return false;
        }

        return true;
    }

    /**
     * This returns the boxed value, so a caller that unboxes it to boolean gets a
     * NullPointerException when icon is null.
     */
    public Boolean getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // At its position in the hash, a Boolean icon contributes 1231 for true, 1237 for false,
        // or 0 when null.
        return Arrays.hashCode(new Object[]{name, type, target, icon, trackingKey});
    }

    public void setIcon(Boolean icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("name", name);
        helper.add("type", type);
        helper.add("target", target);
        helper.add("icon", icon);
        helper.add("trackingKey", trackingKey);
        return helper.toString();
    }

}
