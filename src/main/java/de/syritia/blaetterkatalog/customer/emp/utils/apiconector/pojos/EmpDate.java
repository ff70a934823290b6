package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.IsEqualUtil;
import g6.RegistrationListener;

import java.util.Arrays;

import org.joda.time.DateTime;

import s7.JsonField;

/**
 * Data holder for a date with its timezone details; date is a Joda DateTime, the two timezone
 * values are kept as plain strings.
 */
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
        // Equality uses DateTime equality through IsEqualUtil, which for Joda also compares
        // chronology and zone, so the same instant in two zones is not equal.
        return (IsEqualUtil.isEqual(this.date, empDate.date)) &&
               (IsEqualUtil.isEqual(timezone_type, empDate.timezone_type)) &&
               (IsEqualUtil.isEqual(timezone, empDate.timezone));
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
     * Hash covers the same three fields as equals, keeping the two consistent.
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

    /**
     * The parameter name differs from the field name, so the explicit this is what writes the
     * field.
     */
    public void setTimezone_type(String time_type) {
        this.timezone_type = time_type;
    }

    public String toString() {
        RegistrationListener.MethodCallBuilder line =
            RegistrationListener.describe(this);

        line.add(date, "date");
        line.add(timezone_type, "timezone_type");
        line.add(timezone, "timezone");

        return line.toString();
    }

    @JsonField(value = "date")
    private DateTime date;
    @JsonField(value = "timezone_type")
    private String timezone_type;
    @JsonField(value = "timezone")
    private String timezone;
}
