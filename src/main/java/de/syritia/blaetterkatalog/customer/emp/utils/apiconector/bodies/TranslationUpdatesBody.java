/*
 * Request body pairing a lang string with the last translation version the caller holds. Gson
 * serializes them under the keys lang and lastVersion. Both values can come from the two-argument
 * constructor or from the setters. Equality, hashing and the string form all use exactly these two
 * fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


/**
 * DTO for translation updates.
 */
public class TranslationUpdatesBody{
    @SerializedName("lang")
    private String lang;
    @SerializedName("lastVersion")
    private long lastVersion;

    /**
     * Leaves lastVersion at 0 and lang null.
     */
    public TranslationUpdatesBody() {
    }

    /**
     * Takes lastVersion first and lang second, the reverse of the field declarations above, so
     * swapping the arguments at a call site does not compile rather than silently mixing them up.
     */
    public TranslationUpdatesBody(long lastVersion, String lang) {
        this.lastVersion = lastVersion;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public long getLastVersion() {
        return lastVersion;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { lastVersion, lang });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        TranslationUpdatesBody that = (TranslationUpdatesBody) o;
        // Example: a body built with (5, "de") equals another (5, "de") but not (6, "de"). Equal
        // bodies also share a hashCode, because both methods read the same two fields.
        if (lastVersion != that.lastVersion){
            return false;
        }
        if (!Objects.equal(lang, that.lang)){
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper(this);
        toString.add("lastVersion", lastVersion);
        toString.add("lang", lang);
        return toString.toString();
    }


    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastVersion(long lastVersion) {
        this.lastVersion = lastVersion;
    }
}
