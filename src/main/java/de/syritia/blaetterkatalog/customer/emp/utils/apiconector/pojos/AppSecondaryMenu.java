package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.e_2;
import g6.f_2;

import java.util.Arrays;

import s7.b_2;

/**
 * Unlike in AppMainMenu, icon is a Boolean here, so it can hold null as a third state besides true
 * and false.
 */
public class AppSecondaryMenu {

    @b_2 ("name")
    private String name;
    @b_2 ("type")
    private String type;
    @b_2 ("target")
    private String target;
    @b_2 ("icon")
    private Boolean icon;
    @b_2 ("trackingKey")
    private String trackingKey;

    public AppSecondaryMenu() {
    }

    /**
     * icon is a boxed Boolean and may be null. The String parameters are positional and a swap
     * among them still compiles.
     */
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

        // Both instances must be AppSecondaryMenu exactly. A null icon equals only another null
        // icon here only insofar as the comparison call allows, since its behaviour is not shown.
        AppSecondaryMenu newAppSecondaryMenu = (AppSecondaryMenu) obj;

        if (!f_2.a(name, newAppSecondaryMenu.name) || !f_2.a(type, newAppSecondaryMenu.type) || !f_2.a(target, newAppSecondaryMenu.target) || !f_2.a(icon, newAppSecondaryMenu.icon)
                || !f_2.a(trackingKey, newAppSecondaryMenu.trackingKey)) {
            return false;
        }

        return true;
    }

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
        // A null icon contributes 0 to the array hash, as Arrays.hashCode treats null elements.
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
        e_2.a_2 helper = e_2.a(this);
        helper.c(name, "name");
        helper.c(type, "type");
        helper.c(target, "target");
        helper.c(icon, "icon");
        helper.c(trackingKey, "trackingKey");
        return helper.toString();
    }

}
