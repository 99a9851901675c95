/*
 * Gson-mapped user profile: identity, login and admin flags, referral data, a nested Userplan, and
 * two separate business collections read from the keys "business" and "Businesslist". Each field
 * is bound to an exact, case-sensitive JSON key. A missing key leaves the field null, including
 * both collections despite their explicit null initializers. Unlike every other class here it does
 * not implement Serializable, so it cannot go through Java serialization even though its nested
 * Userplan can. Accessors store and return references without copying.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse {

    /**
     * "userid" is lowercase here, while IsAdmin, IsActive and LastLoginTime start with a capital.
     * Gson matches keys case-sensitively, so a change of case in the response leaves the field
     * null.
     */
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("emailconfirmed")
    @Expose
    private Boolean emailconfirmed;
    @SerializedName("loginprovider")
    @Expose
    private String loginprovider;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * Nothing ties currentbusinessid to an entry of either business collection; it holds the
     * parsed number as is.
     */
    @SerializedName("currentbusinessid")
    @Expose
    private Integer currentbusinessid;
    @SerializedName("profileimageurl")
    @Expose
    private String profileimageurl;
    @SerializedName("profileimagekey")
    @Expose
    private String profileimagekey;
    /**
     * Dates arrive and stay as raw strings; nothing here parses them, so any format check or
     * comparison happens in the caller.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("LastLoginTime")
    @Expose
    private String lastLoginTime;
    /**
     * Boxed Boolean: absent means null, which is distinct from false. "if (getIsAdmin())" throws
     * NullPointerException in that case, while Boolean.TRUE.equals(...) does not.
     */
    @SerializedName("IsAdmin")
    @Expose
    private Boolean isAdmin;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    /**
     * permissionLevel is a String and AdminRole an Integer; both are stored independently, with no
     * check that they agree.
     */
    @SerializedName("permissionLevel")
    @Expose
    private String permissionLevel;
    @SerializedName("AdminRole")
    @Expose
    private Integer adminRole;
    @SerializedName("ReferralCode")
    @Expose
    private String referralCode;
    @SerializedName("ReferredBy")
    @Expose
    private String referredBy;
    @SerializedName("ReferredPoints")
    @Expose
    private Integer referredPoints;
    @SerializedName("Language")
    @Expose
    private String language;
    /**
     * Held as an Integer, not a Boolean, so it reads a JSON number; a JSON true or false under
     * this key makes Gson throw.
     */
    @SerializedName("IsPayStackConnected")
    @Expose
    private Integer isPayStackConnected;
    /**
     * Nested Userplan parsed from the "userplan" object. It is null when the key is absent, so
     * callers reach its fields only after a null check.
     */
    @SerializedName("userplan")
    @Expose
    private Userplan userplan;
    /**
     * "business" and "Businesslist" are separate keys mapped to separate lists of different
     * element types; filling one never fills the other.
     */
    @SerializedName("business")
    @Expose
    private List<Business> businesses = null;

    /**
     * The field name starts with a capital letter, so the setter assigns it without "this."
     * because its parameter name differs in case. Gson binds it through the annotation, so the
     * field's own spelling does not affect parsing.
     */
    @SerializedName("Businesslist")
    @Expose
    private ArrayList<BusinessItem> Businesslist = null;

    /**
     * Returns the ArrayList itself, so changes made through it alter this object.
     */
    public ArrayList<BusinessItem> getBusinesslist() {
        return Businesslist;
    }

    public void setBusinesslist(ArrayList<BusinessItem> businesslist) {
        Businesslist = businesslist;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailconfirmed() {
        return emailconfirmed;
    }

    public void setEmailconfirmed(Boolean emailconfirmed) {
        this.emailconfirmed = emailconfirmed;
    }

    public String getLoginprovider() {
        return loginprovider;
    }

    public void setLoginprovider(String loginprovider) {
        this.loginprovider = loginprovider;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public Integer getCurrentbusinessid() {
        return currentbusinessid;
    }

    public void setCurrentbusinessid(Integer currentbusinessid) {
        this.currentbusinessid = currentbusinessid;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public void setProfileimageurl(String profileimageurl) {
        this.profileimageurl = profileimageurl;
    }

    public String getProfileimagekey() {
        return profileimagekey;
    }

    public void setProfileimagekey(String profileimagekey) {
        this.profileimagekey = profileimagekey;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(String permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public Integer getAdminRole() {
        return adminRole;
    }

    public void setAdminRole(Integer adminRole) {
        this.adminRole = adminRole;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(String referredBy) {
        this.referredBy = referredBy;
    }

    public Integer getReferredPoints() {
        return referredPoints;
    }

    public void setReferredPoints(Integer referredPoints) {
        this.referredPoints = referredPoints;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getIsPayStackConnected() {
        return isPayStackConnected;
    }

    public void setIsPayStackConnected(Integer isPayStackConnected) {
        this.isPayStackConnected = isPayStackConnected;
    }

    public Userplan getUserplan() {
        return userplan;
    }

    public void setUserplan(Userplan userplan) {
        this.userplan = userplan;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

}
