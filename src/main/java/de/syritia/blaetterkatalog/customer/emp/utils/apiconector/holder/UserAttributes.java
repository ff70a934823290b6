/*
 * Bean for a user's attributes as read by Gson: a BackstageClub record and a persona list of
 * IdNamePair entries, stored under the JSON keys backstageClub and persona. An object can be built
 * empty and filled by setters, or built in one step with the two-argument constructor. Equality
 * and hashing use both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.BackstageClub;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.IdNamePair;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for UserAttributes
 */
public class UserAttributes {

    @SerializedName("backstageClub")
    private BackstageClub backstageClub;
    @SerializedName("persona")
    private List<IdNamePair> persona;

    public UserAttributes() {
    }

    /**
     * The constructor and setPersona keep the list reference they are given. Later changes to that
     * list therefore show through this object and alter its equals and hashCode results.
     */
    public UserAttributes(BackstageClub backstageClub, List<IdNamePair> persona) {
        this.backstageClub = backstageClub;
        this.persona = persona;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        UserAttributes userAttributes = (UserAttributes) obj;
        // persona is compared with List.equals, so element order matters, and a null persona
        // equals only another null persona.
        if (!Objects.equal(backstageClub, userAttributes.backstageClub) || !Objects.equal(persona, userAttributes.persona)) {
            return false;
        }

        return true;
    }

    public BackstageClub getBackstageClub() {
        return backstageClub;
    }

    public List<IdNamePair> getPersona() {
        return persona;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{backstageClub, persona});
    }

    public void setBackstageClub(BackstageClub backstageClub) {
        this.backstageClub = backstageClub;
    }

    public void setPersona(List<IdNamePair> persona) {
        this.persona = persona;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("backstageClub", backstageClub);
        helper.add("persona", persona);
        return helper.toString();
    }
}
