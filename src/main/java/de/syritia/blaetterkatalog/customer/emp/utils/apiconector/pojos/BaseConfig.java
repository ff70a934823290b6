package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.e_2;
import g6.f_2;

import java.util.Arrays;

/**
 * Bean for BaseConfigHolder
 */
public class BaseConfig {
    /**
     * All fifteen fields take part in equals, hashCode and toString. A field added later must be
     * added to all three to keep them consistent.
     */
    private String instanceName;
    private String locale;
    /**
     * This is an array, so Arrays.hashCode below hashes it by identity. Two BaseConfigs with equal
     * but separate locale arrays can produce different hashes.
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
    private ConfigImageFiles imageFiles;
    private String contactEmail;
    private String customercareEmail;
    private String contactPhone;

    public BaseConfig() {
    }

    /**
     * The parameters are positional and most are Strings, so swapping two of them, such as shopUrl
     * and secureUrl, still compiles. The array is stored as given, not copied here.
     */
    public BaseConfig(String instanceName, String locale, ConfigLocale[] locales, String shopGroup, String shopUrl, String secureUrl, String distchannel, String shopName, String shopnameShort,
            String imagePath, String imagePathSsl, ConfigImageFiles imageFiles, String contactEmail, String customercareEmail, String contactPhone) {
        this.instanceName = instanceName;
        this.locale = locale;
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

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        BaseConfig baseConfig = (BaseConfig) obj;
        // The locales array goes through the same comparison call as the String fields. How arrays
        // compare there decides whether equal contents count as equal.
        if (!f_2.a(instanceName, baseConfig.instanceName) || !f_2.a(locale, baseConfig.locale) || !f_2.a(locales, baseConfig.locales) || !f_2.a(shopGroup, baseConfig.shopGroup)
                || !f_2.a(shopUrl, baseConfig.shopUrl) || !f_2.a(secureUrl, baseConfig.secureUrl) || !f_2.a(distchannel, baseConfig.distchannel) || !f_2.a(shopName, baseConfig.shopName)
                || !f_2.a(shopnameShort, baseConfig.shopnameShort) || !f_2.a(imagePath, baseConfig.imagePath) || !f_2.a(imagePathSsl, baseConfig.imagePathSsl)
                || !f_2.a(imageFiles, baseConfig.imageFiles) || !f_2.a(contactEmail, baseConfig.contactEmail) || !f_2.a(customercareEmail, baseConfig.customercareEmail)
                || !f_2.a(contactPhone, baseConfig.contactPhone)) {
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
     * The returned array is the stored instance, so writes into it change this object.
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

    @Override
    public int hashCode() {
        // The nested locales array contributes its identity hash, not a hash of its elements,
        // because Arrays.hashCode does not descend into nested arrays.
        return Arrays.hashCode(new Object[]{instanceName, locale, locales, shopGroup, shopUrl, secureUrl, distchannel, shopName, shopnameShort, imagePath, imagePathSsl, imageFiles, contactEmail, customercareEmail,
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
     * The array is kept as given, so later writes by the caller change this object's state.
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
        e_2.a_2 helper = e_2.a(this);
        helper.c(instanceName, "instanceName");
        helper.c(locale, "locale");
        helper.c(locales, "locales");
        helper.c(shopGroup, "shopGroup");
        helper.c(shopUrl, "shopUrl");
        helper.c(secureUrl, "secureUrl");
        helper.c(distchannel, "distchannel");
        helper.c(shopName, "shopName");
        helper.c(shopnameShort, "shopnameShort");
        helper.c(imagePath, "imagePath");
        helper.c(imagePathSsl, "imagePathSsl");
        helper.c(imageFiles, "imageFiles");
        helper.c(contactEmail, "contactEmail");
        helper.c(customercareEmail, "customercareEmail");
        helper.c(contactPhone, "contactPhone");
        return helper.toString();
    }

}
