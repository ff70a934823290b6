/*
 * Request body with a locale and a coupon code, set by the constructor and changeable through
 * setters. equals, hashCode and toString use both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class CouponDetailBody {
	private String locale;
	/**
	 * Gson reads and writes this under the key "code", not the field name, so the Java name can
	 * change without changing the JSON.
	 */
	@SerializedName("code")
	private String couponCode;

	public CouponDetailBody(String locale, String couponCode){
		this.locale = locale;
		this.couponCode = couponCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CouponDetailBody that = (CouponDetailBody) o;
		// Compares through the getters, null-safe for either field.
		return Objects.equal(getLocale(), that.getLocale()) && Objects.equal(getCouponCode(), that.getCouponCode());
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getLocale() {
		return locale;
	}

	@Override
	public int hashCode() {
		// Hashes locale, then couponCode. A setter call on a body used as a key in a hashed
		// collection changes its hash.
		return Arrays.hashCode(new Object[]{getLocale(), getCouponCode()});
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("locale", this.locale);
		// The label is the Java field name; the JSON key is still "code".
		helper.add("couponCode", this.couponCode);
		return helper.toString();
	}
}
