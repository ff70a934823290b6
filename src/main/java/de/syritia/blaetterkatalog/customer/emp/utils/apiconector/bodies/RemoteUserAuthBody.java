/*
 * Extends AuthBody with a RemoteAccount. equals and hashCode first defer to the AuthBody versions
 * and then add remoteAccount. toString does not call the parent and instead lists remoteAccount
 * and the inherited grant_type field directly.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class RemoteUserAuthBody extends AuthBody{

    protected RemoteAccount remoteAccount;

    public RemoteAccount getRemoteAccount() {
        return remoteAccount;
    }

    public void setRemoteAccount(RemoteAccount remoteAccount) {
        this.remoteAccount = remoteAccount;
    }

    @Override
    public int hashCode() {
        // The parent's hash and the account are hashed together as a two-element array, so a
        // change in either one changes the result.
        return Arrays.hashCode(new Object[] { super.hashCode(), getRemoteAccount() });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check runs before super.equals, so a RemoteUserAuthBody never equals a
        // plain AuthBody, even one whose parent fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RemoteUserAuthBody that = (RemoteUserAuthBody) o;
        if (!Objects.equal(getRemoteAccount(), that.getRemoteAccount())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper(this);
        toString.add("remoteAccount", remoteAccount);
        toString.add("grant_type", grant_type);
        return toString.toString();
    }
}
