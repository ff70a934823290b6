/*
 * Holds one customer record of twelve string fields, filled either by the eleven-argument
 * constructor or by setters after the no-argument one, and mapped to JSON keys through Gson's
 * @SerializedName. equals, hashCode and toString all work over the same eleven fields and leave
 * out logoName, so two customers that differ only in logoName are equal, hash alike and print
 * alike. geValueByName looks up those same eleven fields by a name held as a string. No method
 * checks or normalises what is stored, so any field may be null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


public class Customer {
    public Customer() {
    }

    /**
     * Sets every field except logoName, which stays null until setLogoName is called or a
     * deserializer fills it.
     */
    public Customer(String customerId, 
                    String salutation, 
                    String firstName, 
                    String lastName, 
                    String company,         
                    String birthday, 
                    String email, 
                    String phone,             
                    String mobile,
                    String taxNumber, 
                    String gravatarUrl) {
        this.customerId = customerId;
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.birthday = birthday;
        this.email = email;
        this.phone = phone;
        this.mobile = mobile;
        this.taxNumber = taxNumber;
        this.gravatarUrl = gravatarUrl;
    }
    
    /**
     * Comparing getClass rather than using instanceof means an instance of a subclass never equals
     * a plain Customer, and the reverse.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer customer =
            (de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer) object;
        // Objects.equal treats two nulls as equal, so two customers built with the no-argument
        // constructor compare equal; the && chain stops at the first field that differs.
        return (Objects.equal(customerId, customer.customerId)) &&
               (Objects.equal(salutation, customer.salutation)) &&
               (Objects.equal(firstName, customer.firstName)) &&
               (Objects.equal(lastName, customer.lastName)) &&
               (Objects.equal(company, customer.company)) &&
               (Objects.equal(birthday, customer.birthday)) &&
               (Objects.equal(email, customer.email)) &&
               (Objects.equal(phone, customer.phone)) &&
               (Objects.equal(mobile, customer.mobile)) &&
               (Objects.equal(taxNumber, customer.taxNumber)) &&
               (Objects.equal(gravatarUrl,
                                    customer.gravatarUrl));
    }

    // Unknown field names yield a single space.
    public String geValueByName(String name){
        switch(name){
        case "customerId": 
            // Each case checks the field with Strings.isNullOrEmpty, so a null or empty field
            // returns an empty string, not the single space used for unknown names.
            return Strings.isNullOrEmpty(customerId)?"":customerId;
        case "salutation":
            return Strings.isNullOrEmpty(salutation)?"":salutation;
        case "firstName":
            return Strings.isNullOrEmpty(firstName)?"":firstName;
        case "lastName":
            return Strings.isNullOrEmpty(lastName)?"":lastName;
        case "company":
            return Strings.isNullOrEmpty(company)?"":company;
        case "birthday":
            return Strings.isNullOrEmpty(birthday)?"":birthday;
        case "email":
            return Strings.isNullOrEmpty(email)?"":email;
        case "phone":
            return Strings.isNullOrEmpty(phone)?"":phone;
        case "mobile":
            return Strings.isNullOrEmpty(mobile)?"":mobile;
        case "taxNumber":
            return Strings.isNullOrEmpty(taxNumber)?"":taxNumber;
        case "gravatarUrl":
            return Strings.isNullOrEmpty(gravatarUrl)?"":gravatarUrl;
        }
        // Reached for any name without an exactly matching case, including "logoName" and any
        // change of letter case such as "FirstName".
        return " ";
    
    }
    
         
    public String getBirthday() {
        return birthday;
    }

    public String getCompany() {
        return company;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGravatarUrl() {
        return gravatarUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoName() {
        return logoName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    /**
     * Hashes the same eleven fields, in a fixed order, that equals compares, which keeps equal
     * customers at equal hash codes; a null field counts as 0. A field added to equals but not
     * here, or the reverse, breaks HashMap and HashSet lookups.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{customerId
                                    , salutation
                                    , firstName
                                    , lastName
                                    , company
                                    , birthday
                                    , email
                                    , phone
                                    , mobile
                                    , taxNumber
                                    , gravatarUrl
                                    });
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGravatarUrl(String gravatarUrl) {
        this.gravatarUrl = gravatarUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * Produces text of the form Customer{customerId=..., salutation=..., ...} in the order added
     * below, printing null fields as null; logoName does not appear.
     */
    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("customerId", customerId);
        line.add("salutation", salutation);
        line.add("firstName", firstName);
        line.add("lastName", lastName);
        line.add("company", company);
        line.add("birthday", birthday);
        line.add("email", email);
        line.add("phone", phone);
        line.add("mobile", mobile);
        line.add("taxNumber", taxNumber);
        line.add("gravatarUrl", gravatarUrl);

        return line.toString();
    }

    @SerializedName(value = "customerId")
    private String customerId;
    /**
     * logoName is read and written only through getLogoName, setLogoName and its JSON key.
     */
    @SerializedName(value = "logoName")
    private String logoName;
    @SerializedName(value = "salutation")
    private String salutation;
    @SerializedName(value = "firstName")
    private String firstName;
    @SerializedName(value = "lastName")
    private String lastName;
    @SerializedName(value = "company")
    private String company;
    @SerializedName(value = "birthday")
    private String birthday;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "phone")
    private String phone;
    @SerializedName(value = "mobile")
    private String mobile;
    @SerializedName(value = "taxNumber")
    private String taxNumber;
    @SerializedName(value = "gravatarUrl")
    private String gravatarUrl;
}
