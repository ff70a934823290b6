/*
 * Describes one form field as eight strings plus a list of strings, set through the nine-argument
 * constructor or the setters. No field carries @SerializedName, so if Gson maps this class the
 * JSON keys come from the Gson instance's naming policy, which by default is the Java field name.
 * equals, hashCode and toString all cover the same nine fields. The values list is stored and
 * returned by reference, so the object shares it with whoever passed it in or read it out.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class FormFieldConfig{
    public FormFieldConfig() {
    }

    /**
     * Assigns each argument directly, with no copy of values and no null checks.
     */
    public FormFieldConfig(String name, 
                           String label, 
                           String placeholder, 
                           String type, 
                           String autocomplete, 
                           String assertion, 
                           String sizeType, 
                           String apiKey, 
                           List<String> values) {
        this.name = name;
        this.label = label;
        this.placeholder = placeholder;
        this.type = type;
        this.autocomplete = autocomplete;
        this.assertion = assertion;
        this.sizeType = sizeType;
        this.apiKey = apiKey;
        this.values = values;
    }
    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.FormFieldConfig empDate =
            (de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.FormFieldConfig) object;
        // values is compared with List.equals, which needs the same elements in the same order; a
        // null list and an empty list are not equal.
        return (Objects.equal(name, empDate.name)) &&
               (Objects.equal(label, empDate.label)) &&
               (Objects.equal(placeholder, empDate.placeholder)) &&
               (Objects.equal(type, empDate.type)) &&
               (Objects.equal(autocomplete, empDate.autocomplete)) &&
               (Objects.equal(assertion, empDate.assertion)) &&
               (Objects.equal(sizeType, empDate.sizeType)) &&
               (Objects.equal(apiKey, empDate.apiKey)) &&
               (Objects.equal(values, empDate.values));
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAssertion() {
        return assertion;
    }

    public String getAutocomplete() {
        return autocomplete;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSizeType() {
        return sizeType;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list, not a copy, so changing it changes this object.
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * values contributes List.hashCode, so the hash follows the list's current contents; adding to
     * or removing from the list of an object already held in a HashSet or as a HashMap key leaves
     * it under its old hash, where lookups no longer find it.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name
                                    , label
                                    , placeholder
                                    , type
                                    , autocomplete
                                    , assertion
                                    , sizeType
                                    , apiKey
                                    , values
                                    });
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public void setAutocomplete(String autocomplete) {
        this.autocomplete = autocomplete;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show through
     * getValues, equals and hashCode.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    public String toString() {
        MoreObjects.ToStringHelper line =
            MoreObjects.toStringHelper(this);

        line.add("name", name);
        line.add("label", label);
        line.add("placeholder", placeholder);
        line.add("type", type);
        line.add("autocomplete", autocomplete);
        line.add("assertion", assertion);
        line.add("sizeType", sizeType);
        line.add("apiKey", apiKey);
        line.add("values", values);

        return line.toString();
    }




    private String name;
    private String label;
    private String placeholder;
    private String type;
    private String autocomplete;
    private String assertion;
    private String sizeType;
    private String apiKey;
    private List<String> values;
}
