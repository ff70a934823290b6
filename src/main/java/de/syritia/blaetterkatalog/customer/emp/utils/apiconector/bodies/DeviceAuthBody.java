/*
 * Auth request body with a client id, a client secret and the inherited grant type. One
 * constructor sets all three; the other leaves all three as empty strings for the setters to fill.
 * Its equals, hashCode and toString replace AuthBody's and cover all three fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class DeviceAuthBody extends AuthBody {

		private String client_id = "";

		private String client_secret = "";

		public DeviceAuthBody(String client_id, String client_secret, String grant_type) {
			this.client_id = client_id;
			this.client_secret = client_secret;
			// grant_type is AuthBody's protected field, assigned directly because the base class
			// has no constructor that takes it.
			this.grant_type = grant_type;
		}

		public DeviceAuthBody() {
		}

		public String getClient_id() {
			return client_id;
		}

		public String getClient_secret() {
			return client_secret;
		}

		public void setClient_id(String client_id) {
			this.client_id = client_id;
		}

		public void setClient_secret(String client_secret) {
			this.client_secret = client_secret;
		}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses instanceof instead of a class match, so an instance of a subclass can equal this
		// body when the three fields agree.
		if (o == null || !(o instanceof DeviceAuthBody)) return false;
		DeviceAuthBody that = (DeviceAuthBody) o;
		// Null-safe on all three fields. Two bodies made with the no-argument constructor are
		// equal, since every field is "".
		return Objects.equal(this.client_id, that.client_id) && Objects.equal(this.client_secret, that.client_secret) && Objects.equal(this.grant_type, that.grant_type);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so equal bodies hash alike.
		return Arrays.hashCode(new Object[]{this.client_id, this.client_secret, this.grant_type});
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("client_id", this.client_id);
		helper.add("client_secret", this.client_secret);
		helper.add("grant_type", this.grant_type);
		return helper.toString();
	}
}
