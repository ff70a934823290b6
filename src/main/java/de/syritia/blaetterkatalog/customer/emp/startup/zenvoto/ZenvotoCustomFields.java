/*
 * Holds twenty values as a mutable bean: a voucher code, a Joda-Time expiry date, an image URL,
 * sid, a deep link and fifteen linkaction_ strings. The constructor takes every value at once. A
 * getter and a setter per field read and replace single values afterwards, and toString prints all
 * of them in declaration order. No value is validated, so each field holds whatever it was last
 * given, including null.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.zenvoto;

import org.joda.time.DateTime;

/**
 * equals and hashCode are not overridden, so two instances with identical values are still unequal
 * and hash as distinct keys.
 */
public class ZenvotoCustomFields {
    private String voucher_code;

    /**
     * A Joda DateTime is immutable and carries its own time zone, so sharing the reference with
     * callers cannot change the stored date.
     */
    private DateTime voucher_expire_date;

    private String image_url;

    private String sid;

    private String deep_link;

    /**
     * Each linkaction_ field is handled identically to the rest: stored as given, with one plain
     * getter and one plain setter and no checks.
     */
    private String linkaction_acdc;

    private String linkaction_music;

    private String linkaction_metallica;

    private String linkaction_funko;

    private String linkaction_gender_men;

    private String linkaction_gender_women;

    private String linkaction_sale;

    private String linkaction_add_to_wishlist;

    private String linkaction_backstage_club;

    private String linkaction_new;

    private String linkaction_harry_potter;

    private String linkaction_star_wars;

    private String linkaction_add_to_cart;

    private String linkaction_fashion;

    private String linkaction_entertainment;

    /**
     * Arguments are assigned by position, and nineteen of the twenty are Strings. Swapping two
     * String arguments therefore still compiles and silently stores values in the wrong fields.
     * Passing null for any argument is accepted and simply leaves that field null.
     */
    public ZenvotoCustomFields(String voucher_code, DateTime voucher_expire_date, String image_url, String sid, String deep_link, String linkaction_acdc, String linkaction_music, String linkaction_metallica, String linkaction_funko, String linkaction_gender_men, String linkaction_gender_women, String linkaction_sale, String linkaction_add_to_wishlist, String linkaction_backstage_club, String linkaction_new, String linkaction_harry_potter, String linkaction_star_wars, String linkaction_add_to_cart, String linkaction_fashion, String linkaction_entertainment) {
        this.voucher_code = voucher_code;
        this.voucher_expire_date = voucher_expire_date;
        this.image_url = image_url;
        this.sid = sid;
        this.deep_link = deep_link;
        this.linkaction_acdc = linkaction_acdc;
        this.linkaction_music = linkaction_music;
        this.linkaction_metallica = linkaction_metallica;
        this.linkaction_funko = linkaction_funko;
        this.linkaction_gender_men = linkaction_gender_men;
        this.linkaction_gender_women = linkaction_gender_women;
        this.linkaction_sale = linkaction_sale;
        this.linkaction_add_to_wishlist = linkaction_add_to_wishlist;
        this.linkaction_backstage_club = linkaction_backstage_club;
        this.linkaction_new = linkaction_new;
        this.linkaction_harry_potter = linkaction_harry_potter;
        this.linkaction_star_wars = linkaction_star_wars;
        this.linkaction_add_to_cart = linkaction_add_to_cart;
        this.linkaction_fashion = linkaction_fashion;
        this.linkaction_entertainment = linkaction_entertainment;
    }

    /**
     * Getters hand back the stored reference directly. All field types are immutable, so callers
     * cannot change this object through a returned value.
     */
    public String getDeep_link() {
        return deep_link;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLinkaction_acdc() {
        return linkaction_acdc;
    }

    public String getLinkaction_add_to_cart() {
        return linkaction_add_to_cart;
    }

    public String getLinkaction_add_to_wishlist() {
        return linkaction_add_to_wishlist;
    }

    public String getLinkaction_backstage_club() {
        return linkaction_backstage_club;
    }

    public String getLinkaction_entertainment() {
        return linkaction_entertainment;
    }

    public String getLinkaction_fashion() {
        return linkaction_fashion;
    }

    public String getLinkaction_funko() {
        return linkaction_funko;
    }

    public String getLinkaction_gender_men() {
        return linkaction_gender_men;
    }

    public String getLinkaction_gender_women() {
        return linkaction_gender_women;
    }

    public String getLinkaction_harry_potter() {
        return linkaction_harry_potter;
    }

    public String getLinkaction_metallica() {
        return linkaction_metallica;
    }

    public String getLinkaction_music() {
        return linkaction_music;
    }

    public String getLinkaction_new() {
        return linkaction_new;
    }

    public String getLinkaction_sale() {
        return linkaction_sale;
    }

    public String getLinkaction_star_wars() {
        return linkaction_star_wars;
    }

    public String getSid() {
        return sid;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    /**
     * Returns null when null was passed to the constructor or to setVoucher_expire_date.
     */
    public DateTime getVoucher_expire_date() {
        return voucher_expire_date;
    }

    /**
     * Each setter replaces one field without validation. Because every setter does this with no
     * synchronization, an instance shared between threads needs outside coordination.
     */
    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLinkaction_acdc(String linkaction_acdc) {
        this.linkaction_acdc = linkaction_acdc;
    }

    public void setLinkaction_add_to_cart(String linkaction_add_to_cart) {
        this.linkaction_add_to_cart = linkaction_add_to_cart;
    }

    public void setLinkaction_add_to_wishlist(String linkaction_add_to_wishlist) {
        this.linkaction_add_to_wishlist = linkaction_add_to_wishlist;
    }

    public void setLinkaction_backstage_club(String linkaction_backstage_club) {
        this.linkaction_backstage_club = linkaction_backstage_club;
    }

    public void setLinkaction_entertainment(String linkaction_entertainment) {
        this.linkaction_entertainment = linkaction_entertainment;
    }

    public void setLinkaction_fashion(String linkaction_fashion) {
        this.linkaction_fashion = linkaction_fashion;
    }

    public void setLinkaction_funko(String linkaction_funko) {
        this.linkaction_funko = linkaction_funko;
    }

    public void setLinkaction_gender_men(String linkaction_gender_men) {
        this.linkaction_gender_men = linkaction_gender_men;
    }

    public void setLinkaction_gender_women(String linkaction_gender_women) {
        this.linkaction_gender_women = linkaction_gender_women;
    }

    public void setLinkaction_harry_potter(String linkaction_harry_potter) {
        this.linkaction_harry_potter = linkaction_harry_potter;
    }

    public void setLinkaction_metallica(String linkaction_metallica) {
        this.linkaction_metallica = linkaction_metallica;
    }

    public void setLinkaction_music(String linkaction_music) {
        this.linkaction_music = linkaction_music;
    }

    public void setLinkaction_new(String linkaction_new) {
        this.linkaction_new = linkaction_new;
    }

    public void setLinkaction_sale(String linkaction_sale) {
        this.linkaction_sale = linkaction_sale;
    }

    public void setLinkaction_star_wars(String linkaction_star_wars) {
        this.linkaction_star_wars = linkaction_star_wars;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    /**
     * Passing null clears the expiry date; toString then prints voucher_expire_date=null.
     */
    public void setVoucher_expire_date(DateTime voucher_expire_date) {
        this.voucher_expire_date = voucher_expire_date;
    }

    /**
     * String fields are wrapped in single quotes and the date is not. A null voucher_code prints
     * as voucher_code='null', which looks the same as the literal string "null". The date uses
     * Joda's ISO-8601 toString, for example voucher_expire_date=2020-01-31T00:00:00.000Z for a UTC
     * date.
     */
    @Override
    public String toString() {
        return "ZenvotoCustomFields{" +
                "voucher_code='" + voucher_code + '\'' +
                ", voucher_expire_date=" + voucher_expire_date +
                ", image_url='" + image_url + '\'' +
                ", sid='" + sid + '\'' +
                ", deep_link='" + deep_link + '\'' +
                ", linkaction_acdc='" + linkaction_acdc + '\'' +
                ", linkaction_music='" + linkaction_music + '\'' +
                ", linkaction_metallica='" + linkaction_metallica + '\'' +
                ", linkaction_funko='" + linkaction_funko + '\'' +
                ", linkaction_gender_men='" + linkaction_gender_men + '\'' +
                ", linkaction_gender_women='" + linkaction_gender_women + '\'' +
                ", linkaction_sale='" + linkaction_sale + '\'' +
                ", linkaction_add_to_wishlist='" + linkaction_add_to_wishlist + '\'' +
                ", linkaction_backstage_club='" + linkaction_backstage_club + '\'' +
                ", linkaction_new='" + linkaction_new + '\'' +
                ", linkaction_harry_potter='" + linkaction_harry_potter + '\'' +
                ", linkaction_star_wars='" + linkaction_star_wars + '\'' +
                ", linkaction_add_to_cart='" + linkaction_add_to_cart + '\'' +
                ", linkaction_fashion='" + linkaction_fashion + '\'' +
                ", linkaction_entertainment='" + linkaction_entertainment + '\'' +
                '}';
    }
}
