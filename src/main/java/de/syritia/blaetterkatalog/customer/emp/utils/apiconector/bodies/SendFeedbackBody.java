/*
 * Carries a user's feedback, meaning an email, an emoji rating and free text, together with
 * device, app, language, shop and device-type strings, all held as plain String fields with
 * getters and setters. Unlike the other bodies it has no SerializedName annotations and no equals,
 * hashCode or toString overrides. Instances therefore compare by identity, and if Gson serializes
 * them, the Java field names themselves become the JSON keys.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

/**
 *  The body, which will be send to the api to deliver a given feedback
 */
public class SendFeedbackBody {

    private String email;
    /**
     * Kept as free text rather than a number or enum, so whatever string the caller passes is
     * stored unchecked.
     */
    private String emojiRating;
    private String feedback;
    private String deviceVersion;
    private String appVersion;
    private String deviceLanguage;
    private String selectedShop;
    private String deviceType;

    /**
     * Leaves every field null until the setters fill them.
     */
    public SendFeedbackBody() {
    }

    /**
     * The parameter named emoji fills the emojiRating field, and every other parameter fills the
     * field of the same name. All values are stored as given, null included.
     */
    public SendFeedbackBody(String email, String emoji, String feedback, String deviceVersion, String appVersion, String deviceLanguage, String selectedShop, String deviceType) {
        this.email = email;
        this.emojiRating = emoji;
        this.feedback = feedback;
        this.deviceVersion = deviceVersion;
        this.appVersion = appVersion;
        this.deviceLanguage = deviceLanguage;
        this.selectedShop = selectedShop;
        this.deviceType = deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getEmail() {
        return email;
    }

    public String getEmojiRating() {
        return emojiRating;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getSelectedShop() {
        return selectedShop;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmojiRating(String emojiRating) {
        this.emojiRating = emojiRating;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setSelectedShop(String selectedShop) {
        this.selectedShop = selectedShop;
    }
}
