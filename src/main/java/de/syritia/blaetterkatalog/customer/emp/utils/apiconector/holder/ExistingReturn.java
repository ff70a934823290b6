/*
 * Serializable bean describing a return: a creation timestamp, a link, QR-code data and an RMA
 * string, filled through setters or by Gson. Gson reads the JSON keys creationDateTimeStamp and
 * RMA into creationDate and rma, while the other fields keep their own names. Equality compares
 * all four fields, and hashCode covers the same four, so equal objects hash alike.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for returns
 */
public class ExistingReturn implements Serializable {

    /**
     * creationDate is a plain long, so an absent JSON key or an unset bean leaves it at 0.
     */
    @SerializedName("creationDateTimeStamp")
    private long creationDate;
    private String linkToReturn;
    private String qrCodeData;
    @SerializedName("RMA")
    private String rma;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Comparing getClass() values rather than using instanceof means a subclass instance never
        // equals an ExistingReturn, which keeps equals symmetric.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        ExistingReturn existingReturn = (ExistingReturn) obj;
        if (creationDate != existingReturn.creationDate || !Objects.equal(linkToReturn, existingReturn.linkToReturn) || !Objects.equal(qrCodeData, existingReturn.qrCodeData) || !Objects.equal(rma, existingReturn.rma)) {
            return false;
        }

        return true;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getLinkToReturn() {
        return linkToReturn;
    }

    public String getQrCodeData() {
        return qrCodeData;
    }

    public String getRma() {
        return rma;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{creationDate, linkToReturn, qrCodeData, rma});
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setLinkToReturn(String linkToReturn) {
        this.linkToReturn = linkToReturn;
    }

    public void setQrCodeData(String qrCodeData) {
        this.qrCodeData = qrCodeData;
    }

    public void setRma(String rma) {
        this.rma = rma;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("creationDate", creationDate);
        helper.add("linkToReturn", linkToReturn);
        helper.add("qrCodeData", qrCodeData);
        // The label here is RMA, matching the JSON key rather than the field name.
        helper.add("RMA", rma);
        return helper.toString();
    }
}
