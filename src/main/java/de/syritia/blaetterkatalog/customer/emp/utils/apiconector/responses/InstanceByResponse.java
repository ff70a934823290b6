/*
 * Describes one available instance: its locale, name, group, shop title, shop URL, secure URL,
 * distchannel, a retoure URL and two flags, bsc and retourePortal. It is the element type of the
 * list in AvailableInstancesBodyResponse. Equality, hashing and toString cover every field except
 * retoureUrl, so two instances that differ only there are equal.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class InstanceByResponse {
    private boolean bsc;
    private String distchannel;
    private String group;
    private String locale;
    private String name;
    private String retoureUrl;
    private boolean retourePortal;
    private String secureUrl;
    private String shopTitle;
    private String shopUrl;

    /**
     * The argument order differs from the field order: locale comes first and distchannel last.
     * Fields it does not take keep their defaults, so bsc and retourePortal stay false and
     * retoureUrl stays null until their setters run.
     */
    public InstanceByResponse(String locale, String name, String group, String shopTitle, String shopUrl, String secureUrl, String distchannel) {
        this.locale = locale;
        this.name = name;
        this.group = group;
        this.shopTitle = shopTitle;
        this.shopUrl = shopUrl;
        this.secureUrl = secureUrl;
        this.distchannel = distchannel;
    }

    /**
     * Leaves every field at its default, null for strings and false for flags, to be filled
     * through the setters.
     */
    public InstanceByResponse() {
    }

    /**
     * Compares the two flags first, then the seven strings with null-safe Objects.equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InstanceByResponse that = (InstanceByResponse) o;
        return bsc == that.bsc &&
                retourePortal == that.retourePortal &&
                Objects.equal(locale, that.locale) &&
                Objects.equal(name, that.name) &&
                Objects.equal(group, that.group) &&
                Objects.equal(shopTitle, that.shopTitle) &&
                Objects.equal(shopUrl, that.shopUrl) &&
                Objects.equal(secureUrl, that.secureUrl) &&
                Objects.equal(distchannel, that.distchannel);
    }

    public String getDistchannel() {
        return distchannel;
    }

    public String getGroup() {
        return group;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getRetoureUrl() {
        return retoureUrl;
    }

    public String getSecureUrl() {
        return secureUrl;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    /**
     * This flag is held apart from retoureUrl, and no code here ties the two together, so a true
     * flag does not imply a non-null URL.
     */
    public boolean hasRetourePortal() {
        return retourePortal;
    }

    @Override
    public int hashCode() {
        // Hashes the seven strings in constructor order, then the two boxed flags; retoureUrl is
        // left out, as it is in equals.
        return Arrays.hashCode(new Object[]{locale, name, group, shopTitle, shopUrl, secureUrl, distchannel, Boolean.valueOf(bsc), Boolean.valueOf(retourePortal)});
    }

    public boolean isBsc() {
        return bsc;
    }

    public void setBsc(boolean bsc) {
        this.bsc = bsc;
    }

    public void setDistchannel(String distchannel) {
        this.distchannel = distchannel;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetourePortal(boolean retourePortal) {
        this.retourePortal = retourePortal;
    }

    public void setRetoureUrl(String retoureUrl) {
        this.retoureUrl = retoureUrl;
    }

    public void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * Prints the fields in the same order as hashCode and likewise omits retoureUrl.
     */
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("locale", locale);
        helper.add("name", name);
        helper.add("group", group);
        helper.add("shopTitle", shopTitle);
        helper.add("shopUrl", shopUrl);
        helper.add("secureUrl", secureUrl);
        helper.add("distchannel", distchannel);
        helper.add("bsc", bsc);
        helper.add("retourePortal", retourePortal);
        return helper.toString();
    }
}
