/*
 * Bean holding a single Locales value, the payload that TranslationsHolder versions. Equality and
 * hashing delegate entirely to Locales, read through getLocales(). Two Translations are therefore
 * equal exactly when their Locales are equal or both are null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean for TranslationsHolder
 */
public class Translations {
    private Locales locales;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        Translations translations = (Translations) obj;
        if (!Objects.equal(getLocales(), translations.getLocales())) {
            return false;
        }

        return true;
    }

    public Locales getLocales() {
        return locales;
    }

    @Override
    public int hashCode() {
        // With a null locales the array hash is 31*1+0 = 31.
        return Arrays.hashCode(new Object[]{getLocales()});
    }

    public void setLocales(Locales locales) {
        this.locales = locales;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("locales", locales);
        return helper.toString();
    }

}
