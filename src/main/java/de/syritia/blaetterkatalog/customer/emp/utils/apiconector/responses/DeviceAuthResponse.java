/*
 * Holds the result of a device authentication call: an access token, its expiry value, scope,
 * token type, a salted hash and a version, mapped from JSON through Gson annotations. It
 * implements the EmpServerResponse marker so it can be handled through that type. The success flag
 * is final and set to false by the constructor, and hashCode and toString write the literal false
 * in its place. Equality ignores success and covers the other six fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


public class DeviceAuthResponse implements EmpServerResponse {
    @SerializedName("access_token")
    private String access_token;
    @SerializedName("expires_in")
    private long expires_in;
    /**
     * The JSON key is saltedHash while the field is salted_hash. No getter or setter exists for
     * it, yet equals, hashCode and toString still include it.
     */
    @SerializedName("saltedHash")
    private String salted_hash;
    @SerializedName("scope")
    private String scope;
    @SerializedName("token_type")
    private String token_type;
    @SerializedName("success")
    private final boolean success;

    @SerializedName("version")
    private long version;

    public DeviceAuthResponse() {
        success = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceAuthResponse that = (DeviceAuthResponse) o;
        return version == that.version &&
                expires_in == that.expires_in &&
                Objects.equal(access_token, that.access_token) &&
                Objects.equal(token_type, that.token_type) &&
                Objects.equal(scope, that.scope) &&
                Objects.equal(salted_hash, that.salted_hash);
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Includes salted_hash and puts a fixed false in the first slot, so the hash covers the
        // same six fields as equals plus a constant.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(false), Long.valueOf(version), access_token, Long.valueOf(expires_in), token_type, scope, salted_hash});
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("success", false);
        helper.add("version", version);
        helper.add("access_token", access_token);
        helper.add("expires_in", expires_in);
        helper.add("token_type", token_type);
        helper.add("scope", scope);
        helper.add("salted_hash", salted_hash);
        return helper.toString();
    }
}
