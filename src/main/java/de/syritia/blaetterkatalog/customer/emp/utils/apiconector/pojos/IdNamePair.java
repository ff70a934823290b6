/*
 * Gson fills both private fields from the "id" and "name" keys; a key absent from the JSON leaves
 * its getter returning null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.gson.annotations.SerializedName;

/** A persona of the user's attributes: {"id":..,"name":..}. */
public class IdNamePair {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
