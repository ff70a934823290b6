/*
 * Holds update information for the app: a list of Feature objects and a version string, each with
 * a getter and a setter.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.List;

public class AppUpdateInformationResponse {
    private List<Feature> features;
    private String version;

    /**
     * Only features take part in equality, hashing and toString, so two responses with different
     * version strings compare equal and print the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppUpdateInformationResponse that = (AppUpdateInformationResponse) o;
        return Objects.equal(features, that.features);
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Wrapping the list in an array lets a null list hash to a fixed value without an
        // exception.
        return Arrays.hashCode(new Object[]{features});
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("features", features);
        return helper.toString();
    }
}
