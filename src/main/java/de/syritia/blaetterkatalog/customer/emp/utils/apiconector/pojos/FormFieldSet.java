/*
 * Pairs a form name with its fields, both held as plain strings, and maps them from the JSON keys
 * name and fields through @SerializedName. equals, hashCode and toString cover both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;


public class FormFieldSet{
    public FormFieldSet() {
    }

    public FormFieldSet(String formName, 
                        String formFields) {
           
        this.formName = formName;
        this.formFields = formFields;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        FormFieldSet empDate =
            (FormFieldSet) object;
        return (Objects.equal(formName, empDate.formName)) &&
               (Objects.equal(formFields, empDate.formFields));
    }

    public String getFormFields() {
        return formFields;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * With both fields null the hash is 961, since Arrays.hashCode counts each null as 0: 1
     * becomes 31, then 961.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{formName
                                    , formFields
                                    });
    }

    public void setFormFields(String formFields) {
        this.formFields = formFields;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("formName", formName);
        line.add("formFields", formFields);

        return line.toString();
    }

    /**
     * The JSON key differs from the field name here: "name" fills formName and "fields" fills
     * formFields. Both fields are package-private, so classes in this package can read and write
     * them without the accessors.
     */
    @SerializedName(value = "name")
    String formName;
    @SerializedName(value = "fields")
    String formFields;
}
