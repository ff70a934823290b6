/*
 * Bean wrapping a list of TranslationItem objects; Translations carries it as its locales.
 * Equality, hashing and toString depend on translations alone. No shown method reads or writes the
 * version field, so two instances that differ only in version compare equal.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationItem;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.List;

/**
 * Bean for TranslationsHolder
 */
public class Locales {
    private List<TranslationItem> translations;
    private long version;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        Locales locales = (Locales) obj;
        // List.equals compares elements in order, so the same items in a different order make two
        // Locales unequal, while two null lists count as equal.
        if (!Objects.equal(translations, locales.translations)) {
            return false;
        }

        return true;
    }

    public List<TranslationItem> getTranslations() {
        return translations;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{translations});
    }

    public void setTranslations(List<TranslationItem> translations) {
        this.translations = translations;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("translations", translations);
        return helper.toString();
    }

}
