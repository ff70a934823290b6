package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import common.Equality;
import common.ToStrings;

import java.util.Arrays;

import json.JsonField;

/**
 * DTO for registration.
 */
public class RegistrationBody{
    @JsonField("recaptcha")
    private String recaptcha;
    @JsonField("firstName")
    private String firstName;
    @JsonField("lastName")
    private String lastName;
    @JsonField("email")
    private String email;
    @JsonField("password")
    private String password;
    @JsonField("passwordRepeat")
    private String passwordRepeat;
    @JsonField("salutation")
    private int salutation;
    @JsonField("birthday")
    private long birthday;
    @JsonField("termsAccepted")
    private boolean termsAccepted;
    /**
     * Serialized under the JSON key "didContradictMailAdvertising", so renaming this field does
     * not change the key sent.
     */
    @JsonField("didContradictMailAdvertising")
    private boolean contradictMailAds;
    @JsonField("termsVersion")
    private int termsVersion;
    /**
     * Fixed value on every instance; no setter exists, and hashCode and toString include it.
     */
    @JsonField("os")
    private final String os = "android";
    @JsonField("device_id")
    private String deviceId;

    public RegistrationBody() {
        // Only the no-argument constructor uses -1 for the birthday; the other constructor stores
        // whatever value the caller passes.
        birthday = -1L;
    }

    /**
     * Leaves recaptcha, contradictMailAds and deviceId unset; set them afterwards through their
     * setters.
     */
    public RegistrationBody(int salutation, String firstName, String lastName, long birthday, String email, String password, String passwordRepeat, boolean termsAccepted, int termsVersion) {
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.email = email;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.termsAccepted = termsAccepted;
        this.termsVersion = termsVersion;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOs() {
        return os;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordRepeat() {
        return passwordRepeat;
    }

    public String getRecaptcha() {
        return recaptcha;
    }

    public int getSalutation() {
        return salutation;
    }

    /**
     * Named getTermsAccepted rather than isTermsAccepted, so any code that relies on bean naming
     * sees this getter under that name.
     */
    public boolean getTermsAccepted() {
        return termsAccepted;
    }

    public int getTermsVersion() {
        return termsVersion;
    }

    public boolean isContradictMailAds() {
        return contradictMailAds;
    }

    public void setContradictMailAds(boolean contradictMailAds) {
        this.contradictMailAds = contradictMailAds;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordRepeat(String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public void setRecaptcha(String recaptcha) {
        this.recaptcha = recaptcha;
    }

    public void setSalutation(int salutation) {
        this.salutation = salutation;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setTermsVersion(int termsVersion) {
        this.termsVersion = termsVersion;
    }

    @Override
    public int hashCode() {
        // Includes os but leaves out deviceId and contradictMailAds, which differs from the fields
        // compared in equals.
        return Arrays.hashCode(new Object[] { salutation, firstName, lastName, birthday, email, password, passwordRepeat, termsAccepted, termsVersion, recaptcha, os });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RegistrationBody that = (RegistrationBody) o;
        if (salutation != that.salutation) {
            return false;
        }
        if (!Equality.equal(firstName, that.firstName)) {
            return false;
        }
        if (!Equality.equal(lastName, that.lastName)) {
            return false;
        }

        // Autoboxes both longs before comparing, so the result is the same as comparing them with
        // !=.
        if (!Equality.equal(birthday, that.birthday)) {
            return false;
        }

        if (!Equality.equal(email, that.email)) {
            return false;
        }
        if (!Equality.equal(password, that.password)) {
            return false;
        }
        if (!Equality.equal(passwordRepeat, that.passwordRepeat)) {
            return false;
        }
        if (!Equality.equal(termsAccepted, that.termsAccepted)) {
            return false;
        }
        if (!Equality.equal(termsVersion, that.termsVersion)) {
            return false;
        }
        // deviceId is compared here although hashCode leaves it out; contradictMailAds and os are
        // not compared at all.
        if (!Equality.equal(deviceId, that.deviceId)) {
            return false;
        }
        if (!Equality.equal(recaptcha, that.recaptcha)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        ToStrings.Builder toString = ToStrings.newBuilder(this);
        toString.appendInt(salutation, "salutation");
        toString.appendObject(firstName, "firstName");
        toString.appendObject(lastName, "lastName");
        toString.appendLong(birthday, "birthday");
        toString.appendObject(email, "email");
        // The password and its repeat are written into the string in plain text, like every other
        // field.
        toString.appendObject(password, "password");
        toString.appendObject(passwordRepeat, "passwordRepeat");
        // Here the name comes before the value, while the other append calls take the value first.
        toString.appendBoolean("termsAccepted", termsAccepted);
        toString.appendInt(termsVersion, "termsVersion");
        toString.appendObject(recaptcha, "recaptcha");
        toString.appendObject(os, "os");
        return toString.toString();
    }

}
