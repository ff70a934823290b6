/*
 * Holds three strings, oAuthProviderID, facebookToken and googleIDToken, with getters and setters
 * but only the no-argument constructor. equals and hashCode read all three values through their
 * getters. There is no toString override, so printing shows Object's default class name and hash
 * text.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;

import java.util.Arrays;

public class RemoteAccount {
    public RemoteAccount() {
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        RemoteAccount remoteAccount =
            (RemoteAccount) object;
        return (Objects.equal(getoAuthProviderID(), remoteAccount.getoAuthProviderID())) &&
               (Objects.equal(getFacebookToken(),
                                    remoteAccount.getFacebookToken())) &&
               (Objects.equal(getGoogleIDToken(),
                                    remoteAccount.getGoogleIDToken()));
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getGoogleIDToken() {
        return googleIDToken;
    }

    public String getoAuthProviderID() {
        return oAuthProviderID;
    }

    public int hashCode() {
        // All three null gives 29791: each null adds 0 while the running value is multiplied by 31
        // three times, starting from 1.
        return Arrays.hashCode(new Object[]{getoAuthProviderID()
                                    , getFacebookToken()
                                    , getGoogleIDToken()
                                    });
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setGoogleIDToken(String googleIDToken) {
        this.googleIDToken = googleIDToken;
    }

    public void setoAuthProviderID(String oAuthProviderID) {
        this.oAuthProviderID = oAuthProviderID;
    }




    /**
     * oAuthProviderID is public, so it can be written directly as well as through
     * setoAuthProviderID; equals and hashCode see either kind of write because they go through the
     * getter.
     */
    public String oAuthProviderID;
    private String facebookToken;
    private String googleIDToken;
}
