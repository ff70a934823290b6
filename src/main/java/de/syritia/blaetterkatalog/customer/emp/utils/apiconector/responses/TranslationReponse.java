/*
 * Holds a version number and a Translations value with public fields and matching getters and
 * setters. Its equals, hashCode and toString all work from those two fields, so instances with the
 * same version and equal translations compare and hash alike.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Translations;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class TranslationReponse {
    public long version;
    public Translations translation;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // This uses an exact class match rather than instanceof, so a subclass instance never
        // equals a plain TranslationReponse.
        if (obj == null || getClass() != obj.getClass()) return false;
        TranslationReponse response = (TranslationReponse) obj;
        return version == response.version &&
                Objects.equal(translation, response.translation);
    }

    public Translations getTranslation() {
        return translation;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // The long is boxed and hashed with translation, the same two fields equals compares. A
        // null translation adds 0, as Arrays.hashCode allows.
        return Arrays.hashCode(new Object[]{version, translation});
    }

    public void setTranslation(Translations translation) {
        this.translation = translation;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add("version", this.version);
        toStringHelper.add("translation", this.translation);
        return toStringHelper.toString();
    }
}
