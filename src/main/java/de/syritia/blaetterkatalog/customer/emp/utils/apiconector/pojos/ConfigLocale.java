/*
 * Bean pairing a contry string with a locale string, used as the element type of BaseConfig's
 * locales array. Equality and hashing use both fields, which lets BaseConfig compare and hash its
 * array element by element.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean for BaseConfig
 */
public class ConfigLocale {
    /**
     * Both fields have package access, so classes in this package can read and write them without
     * the accessors.
     */
    String contry;
    String locale;

    public ConfigLocale() {
    }

    public ConfigLocale(String contry, String locale) {
        this.contry = contry;
        this.locale = locale;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        ConfigLocale configLocale = (ConfigLocale) obj;
        if (!Objects.equal(contry, configLocale.contry) || !Objects.equal(locale, configLocale.locale)) {
            return false;
        }

        return true;
    }

    public String getContry() {
        return contry;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 31*(31*1+0)+0 = 961. BaseConfig's hash depends on this
        // value for every element of its array.
        return Arrays.hashCode(new Object[]{contry, locale});
    }

    public void setContry(String contry) {
        this.contry = contry;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("contry", contry);
        helper.add("locale", locale);
        return helper.toString();
    }

}
