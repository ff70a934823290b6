/*
 * Bean for one main-menu entry read from JSON by Gson, holding five strings: name, type, target,
 * icon and trackingKey. It can be made empty and filled by setters, or filled at once through the
 * five-argument constructor. All five fields take part in equals, hashCode and toString, so
 * changing any one of them changes how the entry compares and hashes.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class AppMainMenu {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("target")
    private String target;
    @SerializedName("icon")
    private String icon;
    @SerializedName("trackingKey")
    private String trackingKey;

    public AppMainMenu() {
    }

    /**
     * All five parameters are Strings, so swapping two of them, such as target and icon, still
     * compiles but stores the values in the wrong fields.
     */
    public AppMainMenu(String name, String type, String target, String icon, String trackingKey) {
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

        AppMainMenu newAppManiMenu = (AppMainMenu) obj;

        // Guava's Objects.equal treats two nulls as equal, and the check stops at the first field
        // that differs.
        if (!Objects.equal(name, newAppManiMenu.name) || !Objects.equal(type, newAppManiMenu.type) || !Objects.equal(target, newAppManiMenu.target) || !Objects.equal(icon, newAppManiMenu.icon)
                || !Objects.equal(trackingKey, newAppManiMenu.trackingKey)) {
            return false;
        }

        return true;
    }

    public String getIcon() {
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
        // The order of the array fixes the hash. An entry with all five fields null hashes to 31
        // to the fifth power, which is 28629151.
        return Arrays.hashCode(new Object[]{name, type, target, icon, trackingKey});
    }

    public void setIcon(String icon) {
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
