/*
 * Holds a locale and a language code serialized as "locale" and "lang". Its fields, constructors
 * and value methods match GetUpdatesBody field for field. The two types never compare equal,
 * though, because equals requires exactly the same class.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class InstanceByLocaleBody {
	@SerializedName("locale")
	String locale;

	@SerializedName("lang")
	String lang;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		InstanceByLocaleBody that = (InstanceByLocaleBody) o;
		// Both fields are compared null-safely, so null and null count as a match.
		return Objects.equal(locale, that.locale) && Objects.equal(lang, that.lang);
	}

	public InstanceByLocaleBody() {
	}

	public String getLang() {
		return lang;
	}

	public String getLocale() {
		return locale;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode over [locale, lang]. With both null: 31*1+0 = 31, then 31*31+0 = 961.
		return Arrays.hashCode(new Object[]{locale, lang});
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("locale", this.locale);
		helper.add("lang", this.lang);
		return helper.toString();
	}

	/**
	 * Equivalent to the no-argument constructor followed by setLocale and setLang.
	 */
	public InstanceByLocaleBody(String locale, String lang) {
		this.locale = locale;
		this.lang = lang;
	}
}
