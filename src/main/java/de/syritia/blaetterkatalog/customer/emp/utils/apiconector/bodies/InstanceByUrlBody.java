/*
 * Request body holding one url string, written by Gson under the key "url". It is set through the
 * constructor or setUrl, and compared, hashed and printed by that field alone.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class InstanceByUrlBody {
	@SerializedName("url")
	String url;

	/**
	 * Leaves url null until setUrl is called.
	 */
	public InstanceByUrlBody() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		InstanceByUrlBody that = (InstanceByUrlBody) o;
		return Objects.equal(url, that.url);
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int hashCode() {
		// Hash of a one-element array: 31 when url is null, otherwise 31 + url.hashCode().
		return Arrays.hashCode(new Object[]{url});
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("url", this.url);
		return helper.toString();
	}

	public InstanceByUrlBody(String url) {
		this.url = url;
	}
}
