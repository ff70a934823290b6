/*
 * Pairs a Translations object with a long version in a mutable bean, in the same shape
 * BaseConfigHolder uses for configs. Holders are equal only when version and translations both
 * match, and hashCode mixes the same two values.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean holding Translations with their version
 */
public class TranslationsHolder {
    /**
     * Both fields have package access, so code in this package can set them directly without going
     * through the setters.
     */
    Translations translations;
    long version;

    public TranslationsHolder() {
    }

    public TranslationsHolder(Translations translations, long version) {
        this.translations = translations;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        TranslationsHolder translationsHolder = (TranslationsHolder) obj;
        if (version != translationsHolder.version || !Objects.equal(translations, translationsHolder.translations)) {
            return false;
        }

        return true;
    }

    public Translations getTranslations() {
        return translations;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // The version is boxed to a Long before hashing. With null translations and version 1 the
        // result is 31*(31+0)+1 = 962.
        return Arrays.hashCode(new Object[]{translations, version});
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("translations", translations);
        helper.add("version", version);
        return helper.toString();
    }
}
