package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.e_2;
import g6.f_2;

import java.util.Arrays;

/**
 * Bean for BaseConfig
 */
public class ConfigLocale {
    /**
     * The field is named contry. Its getter, setter and toString label all use that spelling, so
     * renaming it touches every one of them.
     */
    String contry;
    String locale;

    public ConfigLocale() {
    }

    /**
     * The country value comes first and the locale second. Both are Strings, so a swap still
     * compiles.
     */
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
        if (!f_2.a(contry, configLocale.contry) || !f_2.a(locale, configLocale.locale)) {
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
        // The hash is taken over contry then locale, and either setter changes it.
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
        e_2.a_2 helper = e_2.a(this);
        helper.c(contry, "contry");
        helper.c(locale, "locale");
        return helper.toString();
    }

}
