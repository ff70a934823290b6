package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import common.Equality;
import common.ToStrings;

import java.util.Arrays;

import json.JsonField;

/**
 * DTO for translation updates.
 */
public class TranslationUpdatesBody{
    /**
     * A later comparison with this version probably decides which translations are returned,
     * though that rule is not visible here.
     */
    @JsonField("lang")
    private String lang;
    @JsonField("lastVersion")
    private long lastVersion;

    /**
     * Leaves lang null and lastVersion at 0 until the setters are called.
     */
    public TranslationUpdatesBody() {
    }

    /**
     * The version comes before the language here, which is the reverse of the order the fields are
     * declared in.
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
        // Boxes lastVersion, so this hash agrees with the equality check in equals.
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
        if (lastVersion != that.lastVersion){
            return false;
        }
        if (!Equality.equal(lang, that.lang)){
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        ToStrings.Builder toString = ToStrings.newBuilder(this);
        toString.appendLong(lastVersion, "lastVersion");
        toString.appendObject(lang, "lang");
        return toString.toString();
    }


    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastVersion(long lastVersion) {
        this.lastVersion = lastVersion;
    }
}
