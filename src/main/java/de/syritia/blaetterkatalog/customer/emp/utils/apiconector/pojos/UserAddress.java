/*
 * Holds one postal address of fifteen string fields, filled by the fifteen-argument constructor,
 * by setters after the no-argument one, or by Gson through @SerializedName keys that repeat each
 * field's name. equals, hashCode and toString all use the same fourteen fields and leave out
 * countryName, so two addresses that differ only in countryName are equal, hash alike and print
 * alike. geValueByName gives lookup by string name for thirteen of the fields. id and countryName
 * are reachable only through their accessors and JSON.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


public class UserAddress {
    public UserAddress() {
    }

    /**
     * Sets all fifteen fields as given, including countryName, which the equality and text methods
     * later ignore.
     */
    public UserAddress(String id, 
                       String addressId, 
                       String salutation, 
                       String firstName, 
                       String lastName, 
                       String company, 
                       String street, 
                       String houseNumber, 
                       String extra, 
                       String zipCode, 
                       String city,     
                       String province, 
                       String country,    
                       String countryCode,
                       String countryName) {
        this.id = id;
        this.addressId = addressId;
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.street = street;
        this.houseNumber = houseNumber;
        this.extra = extra;
        this.zipCode = zipCode;
        this.city = city;
        this.province = province;
        this.country = country;
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    /**
     * Comparing getClass rather than using instanceof means an instance of a subclass never equals
     * a plain UserAddress.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        UserAddress userAddress =
            (UserAddress) object;
        // country and countryCode are compared as independent strings; nothing keeps them
        // consistent with each other or with countryName.
        return (Objects.equal(id, userAddress.id)) &&
               (Objects.equal(addressId, userAddress.addressId)) &&
               (Objects.equal(salutation, userAddress.salutation)) &&
               (Objects.equal(firstName, userAddress.firstName)) &&
               (Objects.equal(lastName, userAddress.lastName)) &&
               (Objects.equal(company, userAddress.company)) &&
               (Objects.equal(street, userAddress.street)) &&
               (Objects.equal(houseNumber, userAddress.houseNumber)) &&
               (Objects.equal(extra, userAddress.extra)) &&
               (Objects.equal(zipCode, userAddress.zipCode)) &&
               (Objects.equal(city, userAddress.city)) &&
               (Objects.equal(province,
                                    userAddress.province)) &&
               (Objects.equal(country,
                                    userAddress.country)) &&
               (Objects.equal(countryCode,
                                    userAddress.countryCode));
    }

    // Unknown field names yield a single space.
    public String geValueByName(String name){
            // A null name throws NullPointerException in the string switch. Unlike the Customer
            // version, known fields are returned as stored, so a null field gives null here, not
            // an empty string.
            switch(name){
            // Case labels match field names one to one, so a new field needs its own case here to
            // be reachable by name.
            case "addressId":
                return addressId;
            case "salutation":
                return salutation;
            case "firstName":
                return firstName;
            case "lastName":
                return lastName;
            case "company":
                return company;
            case "street":
                return street;
            case "houseNumber":
                return houseNumber;
            case "extra":
                return extra;
            case "zipCode":
                return zipCode;
            case "city":
                return city;
            case "province":
                return province;
            case "country":
                return country;
            case "countryCode":
                return countryCode;
            }
            // Reached for "id", "countryName" and any name not spelled exactly as a case, such as
            // "zipcode".
            return " ";
    
        }
    
    
    public String getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getExtra() {
        return extra;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProvince() {
        return province;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getStreet() {
        return street;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * countryCode is read under this spelling, getcountryCode, and written through setcountryCode
     * below.
     */
    public String getcountryCode() {
        return countryCode;
    }

    /**
     * Hashes the same fourteen fields as equals, in declaration order, with a null field counting
     * as 0; a field added to equals must be added here too, or equal addresses may hash
     * differently.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id
                                    , addressId
                                    , salutation
                                    , firstName
                                    , lastName
                                    , company
                                    , street
                                    , houseNumber
                                    , extra
                                    , zipCode
                                    , city
                                    , province
                                    , country
                                    , countryCode
                                    });
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Changing countryName alone leaves equals and hashCode unchanged, so it can be updated on an
     * address already used as a HashMap key without losing it.
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setcountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Prints as UserAddress{id=..., addressId=..., ...} through countryCode; countryName is not
     * shown, so two printed addresses may look identical while holding different countryName
     * values.
     */
    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("id", id);
        line.add("addressId", addressId);
        line.add("salutation", salutation);
        line.add("firstName", firstName);
        line.add("lastName", lastName);
        line.add("company", company);
        line.add("street", street);
        line.add("houseNumber", houseNumber);
        line.add("extra", extra);
        line.add("zipCode", zipCode);
        line.add("city", city);
        line.add("province", province);
        line.add("country", country);
        line.add("countryCode", countryCode);

        return line.toString();
    }




    /**
     * Each key equals its field name, so JSON keys follow the Java names; renaming a field does
     * not change its key, which stays as written in the annotation.
     */
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "addressId")
    private String addressId;
    @SerializedName(value = "salutation")
    private String salutation;
    @SerializedName(value = "firstName")
    private String firstName;
    @SerializedName(value = "lastName")
    private String lastName;
    @SerializedName(value = "company")
    private String company;
    @SerializedName(value = "street")
    private String street;
    @SerializedName(value = "houseNumber")
    private String houseNumber;
    @SerializedName(value = "extra")
    private String extra;
    @SerializedName(value = "zipCode")
    private String zipCode;
    @SerializedName(value = "city")
    private String city;
    @SerializedName(value = "province")
    private String province;
    @SerializedName(value = "country")
    private String country;
    @SerializedName(value = "countryCode")
    private String countryCode;
    /**
     * countryName is set only by the constructor, setCountryName or JSON, and read only through
     * getCountryName.
     */
    @SerializedName(value = "countryName")
    private String countryName;
}
