/*
 * Holds a Joda DateTime together with two strings, timezone_type and timezone, filled by the
 * three-argument constructor, the setters or Gson through the JSON keys date, timezone_type and
 * timezone. equals, hashCode and toString cover all three fields. The two zone strings are kept as
 * given and are never compared against or applied to the zone inside date.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import org.joda.time.DateTime;


public class EmpDate{
    public EmpDate() {
    }

    public EmpDate(DateTime date, 
                   String timezone_type, 
                   String timezone) {
        this.date = date;
        this.timezone_type = timezone_type;
        this.timezone = timezone;
    }
    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        EmpDate empDate =
            (EmpDate) object;
        // Joda's DateTime.equals compares the instant and the chronology including its zone, so
        // the same moment held in two different zones makes two EmpDate objects unequal.
        return (Objects.equal(this.date, empDate.date)) &&
               (Objects.equal(timezone_type, empDate.timezone_type)) &&
               (Objects.equal(timezone, empDate.timezone));
    }

    public DateTime getDate() {
        return date;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTimezone_type() {
        return timezone_type;
    }

    /**
     * Each null field counts as 0: starting from 1 and computing 31 times the running value plus 0
     * per field gives 31, 961, then 29791 when all three are null.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{date
                                    , timezone_type
                                    , timezone
                                    });
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezone_type(String time_type) {
        this.timezone_type = time_type;
    }

    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("date", date);
        line.add("timezone_type", timezone_type);
        line.add("timezone", timezone);

        return line.toString();
    }

    @SerializedName(value = "date")
    private DateTime date;
    @SerializedName(value = "timezone_type")
    private String timezone_type;
    @SerializedName(value = "timezone")
    private String timezone;
}
