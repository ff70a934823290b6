/*
 * Bean pairing an image name with a path string for use inside BaseConfig. The path is stored in
 * the field imagePath, but it is exposed through getValue, setValue and the constructor's value
 * parameter, while toString labels it imagePath. Equality and hashing use both the name and the
 * path.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean for BaseConfig
 */
public class ConfigImageFiles {
    private String imageName;
    private String imagePath;

    public ConfigImageFiles() {
    }

    /**
     * The second argument is stored as imagePath. For example, new ConfigImageFiles("logo",
     * "/img") makes getValue() return "/img".
     */
    public ConfigImageFiles(String imageName, String value) {
        this.imageName = imageName;
        this.imagePath = value;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        ConfigImageFiles configImageFiles = (ConfigImageFiles) obj;
        if (!Objects.equal(imageName, configImageFiles.imageName) || !Objects.equal(imagePath, configImageFiles.imagePath)) {
            return false;
        }

        return true;
    }

    public String getImageName() {
        return imageName;
    }

    public String getValue() {
        return imagePath;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{imageName, imagePath});
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * setValue writes imagePath, the same field that getValue reads and that toString prints as
     * imagePath.
     */
    public void setValue(String value) {
        this.imagePath = value;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("imageName", imageName);
        helper.add("imagePath", imagePath);
        return helper.toString();
    }

}
