/*
 * Request body carrying a locale and a language under the JSON keys "locale" and "lang". It is
 * filled either by the two-argument constructor or by the empty one followed by setters. equals,
 * hashCode and toString all cover these two fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class GetUpdatesBody {
	/**
	 * Package-private, so other classes in this package can read or assign it without the
	 * accessors.
	 */
	@SerializedName("locale")
	String locale;

	@SerializedName("lang")
	String lang;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GetUpdatesBody that = (GetUpdatesBody) o;
		// Null-safe, so a body whose setters were never called equals another in the same state.
		return Objects.equal(locale, that.locale) && Objects.equal(lang, that.lang);
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public GetUpdatesBody() {
	}

	public String getLang() {
		return lang;
	}

	public String getLocale() {
		return locale;
	}

	@Override
	public int hashCode() {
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

	public GetUpdatesBody(String locale, String lang) {
		this.locale = locale;
		this.lang = lang;
	}
}
