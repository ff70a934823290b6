/*
 * Holds the fields of a registration request and maps each one to its JSON key through Gson's
 * SerializedName. For example, the Java field contradictMailAds goes out as
 * didContradictMailAdvertising and deviceId as device_id. Callers fill it either through the
 * nine-argument constructor or through the no-argument constructor plus setters. recaptcha,
 * deviceId and the mail-advertising flag have no constructor parameter, so they can only be set
 * afterwards. The os key is a final field fixed to "android" and has no setter. equals, hashCode
 * and toString are built on Guava's Objects and MoreObjects helpers.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


/**
 * DTO for registration.
 */
public class RegistrationBody{
    @SerializedName("recaptcha")
    private String recaptcha;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("passwordRepeat")
    private String passwordRepeat;
    @SerializedName("salutation")
    private int salutation;
    @SerializedName("birthday")
    private long birthday;
    @SerializedName("termsAccepted")
    private boolean termsAccepted;
    /**
     * The Java name differs from the JSON key, so renaming this field leaves the request
     * unchanged, but editing the annotation string changes what the server receives.
     */
    @SerializedName("didContradictMailAdvertising")
    private boolean contradictMailAds;
    @SerializedName("termsVersion")
    private int termsVersion;
    /**
     * Final and initialised inline, so every instance carries "android". Gson writes final fields
     * unless they are also transient or static, so this value is part of the JSON.
     */
    @SerializedName("os")
    private final String os = "android";
    @SerializedName("device_id")
    private String deviceId;

    /**
     * Starts birthday at -1 rather than Java's default 0. A body built this way that never
     * receives setBirthday therefore still carries -1, while every other field keeps its Java
     * default.
     */
    public RegistrationBody() {
        birthday = -1L;
    }

    /**
     * Leaves recaptcha and deviceId null and contradictMailAds false; only their setters can fill
     * them. Every argument is stored as given, null included, with no check that password and
     * passwordRepeat match.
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
        // Boxes the listed values into one array and hashes them in order with Arrays.hashCode, so
        // the position of each value counts as well as the value itself. Null entries hash as 0.
        return Arrays.hashCode(new Object[] { salutation, firstName, lastName, birthday, email, password, passwordRepeat, termsAccepted, termsVersion, recaptcha, os });
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut first. Then a null argument or a different runtime class, a subclass
        // included, returns false before the cast below.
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
        if (!Objects.equal(firstName, that.firstName)) {
            return false;
        }
        if (!Objects.equal(lastName, that.lastName)) {
            return false;
        }

        // The primitive fields are autoboxed for Objects.equal, which compares the boxed values,
        // so -1L matches -1L here just as == would.
        if (!Objects.equal(birthday, that.birthday)) {
            return false;
        }

        if (!Objects.equal(email, that.email)) {
            return false;
        }
        if (!Objects.equal(password, that.password)) {
            return false;
        }
        if (!Objects.equal(passwordRepeat, that.passwordRepeat)) {
            return false;
        }
        if (!Objects.equal(termsAccepted, that.termsAccepted)) {
            return false;
        }
        if (!Objects.equal(termsVersion, that.termsVersion)) {
            return false;
        }
        if (!Objects.equal(deviceId, that.deviceId)) {
            return false;
        }
        if (!Objects.equal(recaptcha, that.recaptcha)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Guava's helper prints the simple class name followed by name=value pairs in the order
        // added, e.g. RegistrationBody{salutation=1, firstName=null, ...}. Null values appear as
        // the text null.
        MoreObjects.ToStringHelper toString = MoreObjects.toStringHelper(this);
        toString.add("salutation", salutation);
        toString.add("firstName", firstName);
        toString.add("lastName", lastName);
        toString.add("birthday", birthday);
        toString.add("email", email);
        toString.add("password", password);
        toString.add("passwordRepeat", passwordRepeat);
        toString.add("termsAccepted", termsAccepted);
        toString.add("termsVersion", termsVersion);
        toString.add("recaptcha", recaptcha);
        toString.add("os", os);
        return toString.toString();
    }

}
