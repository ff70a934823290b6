/*
 * Holds one payment method's details as six plain strings, filled through the six-argument
 * constructor or the setters. equals, hashCode and toString all cover the same six fields, so
 * equal objects hash alike and print alike. Nothing parses or checks the values; expirationDate,
 * for instance, stays whatever string was set.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class PaymentInfo {
    public PaymentInfo() {
    }

    /**
     * Assigns the six arguments as given; to fill only some of them, use the no-argument
     * constructor plus setters, and the rest stay null.
     */
    public PaymentInfo(String paymentMethod, 
                       String owner, 
                       String company, 
                       String anonymizedNumber, 
                       String bankCodeNumber, 
                       String expirationDate) {
        this.paymentMethod = paymentMethod;
        this.owner = owner;
        this.company = company;
        this.anonymizedNumber = anonymizedNumber;
        this.bankCodeNumber = bankCodeNumber;
        this.expirationDate = expirationDate;
    }
    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        PaymentInfo paymentInfo =
            (PaymentInfo) object;
        // Fields are compared in declaration order with the null-safe Objects.equal, so a null
        // company equals only another null company.
        return (Objects.equal(paymentMethod, paymentInfo.paymentMethod)) &&
               (Objects.equal(owner, paymentInfo.owner)) &&
               (Objects.equal(company, paymentInfo.company)) &&
               (Objects.equal(anonymizedNumber, paymentInfo.anonymizedNumber)) &&
               (Objects.equal(bankCodeNumber, paymentInfo.bankCodeNumber)) &&
               (Objects.equal(expirationDate,
                                    paymentInfo.expirationDate));
    }

    public String getAnonymizedNumber() {
        return anonymizedNumber;
    }

    public String getBankCodeNumber() {
        return bankCodeNumber;
    }

    public String getCompany() {
        return company;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getOwner() {
        return owner;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Each null field counts as 0; with all six null the result is 31 to the sixth power,
     * 887503681.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{paymentMethod
                                    , owner
                                    , company
                                    , anonymizedNumber
                                    , bankCodeNumber
                                    , expirationDate
                                    });
    }

    public void setAnonymizedNumber(String anonymizedNumber) {
        this.anonymizedNumber = anonymizedNumber;
    }

    public void setBankCodeNumber(String bankCodeNumber) {
        this.bankCodeNumber = bankCodeNumber;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Output looks like PaymentInfo{paymentMethod=..., owner=..., ...} with every field in this
     * order, nulls printed as null.
     */
    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("paymentMethod", paymentMethod);
        line.add("owner", owner);
        line.add("company", company);
        line.add("anonymizedNumber", anonymizedNumber);
        line.add("bankCodeNumber", bankCodeNumber);
        line.add("expirationDate", expirationDate);

        return line.toString();
    }




    private String paymentMethod;
    private String owner;
    private String company;
    private String anonymizedNumber;
    private String bankCodeNumber;
    private String expirationDate;
}
