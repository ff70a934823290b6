/*
 * Pairs a BaseConfig with a long version number in a mutable bean that has equality, hashing and a
 * readable string form. Two holders are equal only when both the version and the configs match,
 * and configs are compared through BaseConfig's own equals.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.BaseConfig;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean holding a BaseConfig with its version
 */
public class BaseConfigHolder {
    private BaseConfig configs;
    private long version;

    public BaseConfigHolder() {
    }

    public BaseConfigHolder(BaseConfig configs, long version) {
        this.configs = configs;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        BaseConfigHolder baseConfigHolder = (BaseConfigHolder) obj;

        // Guava's Objects.equal treats two nulls as equal, so two holders with null configs and
        // the same version compare equal.
        if (version != baseConfigHolder.version || !Objects.equal(configs, baseConfigHolder.configs)) {
            return false;
        }

        return true;
    }

    public BaseConfig getConfigs() {
        return configs;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // The long version is boxed into a Long inside the array. For version 5 and null configs
        // the result is 31*(31*1+0)+5 = 966.
        return Arrays.hashCode(new Object[]{configs, version});
    }

    public void setConfigs(BaseConfig configs) {
        this.configs = configs;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("configs", configs);
        helper.add("version", version);
        return helper.toString();
    }
}
