/*
 * Pairs a BaseConfig with a numeric version and gives getters, setters and value semantics over
 * both fields. Equality first checks the version with a primitive comparison, then checks the
 * configs through null-safe Objects.equal.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.BaseConfig;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class BaseConfigUpdatesResponse {
    private BaseConfig configs;
    private long version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseConfigUpdatesResponse that = (BaseConfigUpdatesResponse) o;
        return version == that.version && Objects.equal(configs, that.configs);
    }

    public BaseConfig getConfigs() {
        return configs;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // The long is boxed so it can sit in the Object array that Arrays.hashCode combines with
        // the configs hash; a null configs contributes zero.
        return Arrays.hashCode(new Object[]{configs, Long.valueOf(version)});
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
