/*
 * Holds a pair of version strings, the current one and the minimum one, as a plain value object.
 * Equality, hashing and the text form all use both strings. Guava's Objects.equal makes the
 * comparison null-safe, so two instances with null in the same fields are equal. Instances come
 * either from the two-argument constructor or from the no-argument one followed by the setters.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class Version implements Comparable {
    private String currentVersion;
    private String minimumVersion;

    public Version(String currentVersion, String minimumVersion) {
        this.currentVersion = currentVersion;
        this.minimumVersion = minimumVersion;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Version version = (Version) o;
        return Objects.equal(currentVersion, version.currentVersion) &&
                Objects.equal(minimumVersion, version.minimumVersion);
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes; Arrays.hashCode counts a null field as zero.
        return Arrays.hashCode(new Object[]{currentVersion, minimumVersion});
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("currentVersion", currentVersion);
        helper.add("minimumVersion", minimumVersion);
        return helper.toString();
    }

    public Version() {
    }
}
