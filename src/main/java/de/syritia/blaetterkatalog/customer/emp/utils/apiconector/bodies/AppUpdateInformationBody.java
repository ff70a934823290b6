/*
 * Immutable pair of locale and app version, both set in the constructor. equals, hashCode and
 * toString all use the same two fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class AppUpdateInformationBody {
	public AppUpdateInformationBody(String locale, String app_version){
		this.locale = locale;
		this.app_version = app_version;
	}

	/**
	 * Final fields with no setters, so a body's values never change after construction and its
	 * hash stays stable in hashed collections.
	 */
	private final String locale;
	private final String app_version;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AppUpdateInformationBody that = (AppUpdateInformationBody) o;
		// Null-safe on both fields, so either may be null when constructed.
		return Objects.equal(locale, that.locale) && Objects.equal(app_version, that.app_version);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[]{locale, app_version});
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("locale", this.locale);
		helper.add("app_version", this.app_version);
		return helper.toString();
	}
}
