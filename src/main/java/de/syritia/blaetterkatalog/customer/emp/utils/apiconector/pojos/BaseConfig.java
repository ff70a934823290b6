/*
 * Bean holding shop-wide base settings that BaseConfigHolder versions: instance name, a locale
 * string, a ConfigLocale array, shop group, plain and secure URLs, distchannel, shop names, image
 * paths, a ConfigImageFiles value and contact details. It has an empty constructor for filling by
 * setters and a fifteen-argument constructor that takes every field in declaration order. All
 * fifteen fields take part in equals, hashCode and toString, so two configs are equal only when
 * every field matches.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Bean for BaseConfigHolder
 */
public class BaseConfig {
    private String instanceName;
    /**
     * locale is a single string kept apart from the locales array, and no shown code checks the
     * two against each other.
     */
    private String locale;
    /**
     * This is an array, so equals and hashCode below compare and hash it by its elements.
     */
    private ConfigLocale[] locales;
    private String shopGroup;
    private String shopUrl;
    private String secureUrl;
    private String distchannel;
    private String shopName;
    private String shopnameShort;
    private String imagePath;
    private String imagePathSsl;
    /**
     * imageFiles is a single ConfigImageFiles object, not a collection, and it is compared through
     * its own equals.
     */
    private ConfigImageFiles imageFiles;
    private String contactEmail;
    private String customercareEmail;
    private String contactPhone;

    public BaseConfig() {
    }

    /**
     * Thirteen of the fifteen parameters are Strings, so a swapped pair still compiles. Each
     * argument lands in the field at the same position in the parameter list.
     */
    public BaseConfig(String instanceName, String locale, ConfigLocale[] locales, String shopGroup, String shopUrl, String secureUrl, String distchannel, String shopName, String shopnameShort,
            String imagePath, String imagePathSsl, ConfigImageFiles imageFiles, String contactEmail, String customercareEmail, String contactPhone) {
        this.instanceName = instanceName;
        this.locale = locale;
        // The array reference passed in is stored as it is, so later writes into that array change
        // this object's equals and hashCode results.
        this.locales = locales;
        this.shopGroup = shopGroup;
        this.shopUrl = shopUrl;
        this.secureUrl = secureUrl;
        this.distchannel = distchannel;
        this.shopName = shopName;
        this.shopnameShort = shopnameShort;
        this.imagePath = imagePath;
        this.imagePathSsl = imagePathSsl;
        this.imageFiles = imageFiles;
        this.contactEmail = contactEmail;
        this.customercareEmail = customercareEmail;
        this.contactPhone = contactPhone;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Comparing getClass() values means a subclass of BaseConfig never equals a plain
        // BaseConfig, which keeps equals symmetric.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        // Arrays.equals matches two arrays of equal length whose elements are equal in the same
        // order, using each ConfigLocale's equals. Two null arrays also match, but a null array
        // and an empty array do not.
        BaseConfig baseConfig = (BaseConfig) obj;
        // The locales array is compared by its elements, so equal contents count as equal.
        if (!Objects.equal(instanceName, baseConfig.instanceName) || !Objects.equal(locale, baseConfig.locale) || !Arrays.equals(locales, baseConfig.locales) || !Objects.equal(shopGroup, baseConfig.shopGroup)
                || !Objects.equal(shopUrl, baseConfig.shopUrl) || !Objects.equal(secureUrl, baseConfig.secureUrl) || !Objects.equal(distchannel, baseConfig.distchannel) || !Objects.equal(shopName, baseConfig.shopName)
                || !Objects.equal(shopnameShort, baseConfig.shopnameShort) || !Objects.equal(imagePath, baseConfig.imagePath) || !Objects.equal(imagePathSsl, baseConfig.imagePathSsl)
                || !Objects.equal(imageFiles, baseConfig.imageFiles) || !Objects.equal(contactEmail, baseConfig.contactEmail) || !Objects.equal(customercareEmail, baseConfig.customercareEmail)
                || !Objects.equal(contactPhone, baseConfig.contactPhone)) {
            return false;
        }

        return true;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCustomercareEmail() {
        return customercareEmail;
    }

    public String getDistchannel() {
        return distchannel;
    }

    public ConfigImageFiles getImageFiles() {
        return imageFiles;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePathSsl() {
        return imagePathSsl;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * This returns the internal array itself, so writing into the returned array alters this
     * config.
     */
    public ConfigLocale[] getLocales() {
        return locales;
    }

    public String getSecureUrl() {
        return secureUrl;
    }

    public String getShopGroup() {
        return shopGroup;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getShopnameShort() {
        return shopnameShort;
    }

    /**
     * Because equals compares locales by contents, the hash must do the same. Hashing the array by
     * identity would let two equal configs get different hash codes and land in different hash
     * buckets.
     */
    @Override
    public int hashCode() {
        // The nested locales array contributes a hash of its elements, because Arrays.deepHashCode
        // descends into nested arrays.
        return Arrays.deepHashCode(new Object[]{instanceName, locale, locales, shopGroup, shopUrl, secureUrl, distchannel, shopName, shopnameShort, imagePath, imagePathSsl, imageFiles, contactEmail, customercareEmail,
                contactPhone});
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCustomercareEmail(String customercareEmail) {
        this.customercareEmail = customercareEmail;
    }

    public void setDistchannel(String distchannel) {
        this.distchannel = distchannel;
    }

    public void setImageFiles(ConfigImageFiles imageFiles) {
        this.imageFiles = imageFiles;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImagePathSsl(String imagePathSsl) {
        this.imagePathSsl = imagePathSsl;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * setLocales likewise keeps the caller's array reference.
     */
    public void setLocales(ConfigLocale[] locales) {
        this.locales = locales;
    }

    public void setSecureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    public void setShopGroup(String shopGroup) {
        this.shopGroup = shopGroup;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setShopnameShort(String shopnameShort) {
        this.shopnameShort = shopnameShort;
    }

    @Override
    public String toString() {
        // The output lists the fields in declaration order in the form
        // BaseConfig{instanceName=..., locale=..., ...} and prints null for unset fields.
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("instanceName", instanceName);
        helper.add("locale", locale);
        helper.add("locales", locales);
        helper.add("shopGroup", shopGroup);
        helper.add("shopUrl", shopUrl);
        helper.add("secureUrl", secureUrl);
        helper.add("distchannel", distchannel);
        helper.add("shopName", shopName);
        helper.add("shopnameShort", shopnameShort);
        helper.add("imagePath", imagePath);
        helper.add("imagePathSsl", imagePathSsl);
        helper.add("imageFiles", imageFiles);
        helper.add("contactEmail", contactEmail);
        helper.add("customercareEmail", customercareEmail);
        helper.add("contactPhone", contactPhone);
        return helper.toString();
    }

}
