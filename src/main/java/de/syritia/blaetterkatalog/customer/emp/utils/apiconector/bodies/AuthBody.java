/*
 * Abstract base for auth request bodies, holding a grant_type string. DeviceAuthBody extends it
 * and replaces equals, hashCode and toString with versions covering its own fields too.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public abstract class AuthBody {
	/**
	 * Starts as an empty string, not null. It is protected so subclass constructors, such as
	 * DeviceAuthBody's, can assign it directly.
	 */
	protected String grant_type = "";

	public String getGrant_type() {
		return grant_type;
	}

	public void setGrant_type(String grant_type) {
		this.grant_type = grant_type;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		DeviceAuthBody that = (DeviceAuthBody) o;
		return Objects.equal(grant_type, that.grant_type);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[]{super.hashCode(), grant_type});
	}

	@NonNull
	@Override
	public String toString() {
		// Prints the runtime class's simple name with grant_type only, so a subclass that does not
		// override toString shows none of its own fields.
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("grant_type", this.grant_type);
		return helper.toString();
	}
}
