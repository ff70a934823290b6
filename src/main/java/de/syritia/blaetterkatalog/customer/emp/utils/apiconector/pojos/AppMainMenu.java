package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.e_2;
import g6.f_2;

import java.util.Arrays;

import s7.b_2;

/**
 * All five string fields are compared in equals and hashed in the same order as they are declared.
 */
public class AppMainMenu {

    @b_2 ("name")
    private String name;
    @b_2 ("type")
    private String type;
    @b_2 ("target")
    private String target;
    @b_2 ("icon")
    private String icon;
    @b_2 ("trackingKey")
    private String trackingKey;

    public AppMainMenu() {
    }

    /**
     * The parameter order is name, type, target, icon, trackingKey. Callers that pass the strings
     * positionally must keep that order, since all are Strings and a swap still compiles.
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

        // A subclass instance is never equal because of the getClass check.
        AppMainMenu newAppManiMenu = (AppMainMenu) obj;

        if (!f_2.a(name, newAppManiMenu.name) || !f_2.a(type, newAppManiMenu.type) || !f_2.a(target, newAppManiMenu.target) || !f_2.a(icon, newAppManiMenu.icon)
                || !f_2.a(trackingKey, newAppManiMenu.trackingKey)) {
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
        // The hash follows the declaration order of the fields, and any setter call changes it.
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
        e_2.a_2 helper = e_2.a(this);
        helper.c(name, "name");
        helper.c(type, "type");
        helper.c(target, "target");
        helper.c(icon, "icon");
        helper.c(trackingKey, "trackingKey");
        return helper.toString();
    }

}
