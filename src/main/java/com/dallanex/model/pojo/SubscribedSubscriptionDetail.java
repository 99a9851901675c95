/*
 * Describes one subscription record as Gson reads it from JSON: plan and user links, status,
 * dates, trial flag, store subscription IDs, price and user count. Each field is set and read only
 * through its own getter and setter, with no checks or derived values. Several fields are declared
 * Object, so their shape is whatever the JSON carried, and dates are kept as raw strings.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscribedSubscriptionDetail implements Serializable
{
    /**
     * JSON keys match case-sensitively, and this class mixes casings such as "Id", "planid" and
     * "Businessid"; each key must be written exactly as annotated or the field stays null.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("planid")
    @Expose
    private Integer planid;

    /**
     * Declared Object: Gson fills it with a map for a JSON object, a list for an array, a String,
     * a Double for any number or a Boolean, so callers must check the type before casting.
     */
    @SerializedName("Plan")
    @Expose
    private Object plan;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("user")
    @Expose
    private Object user;

    /**
     * This and the other date fields (dateExpire, nextDate, planChangeDateTime) are raw strings;
     * comparing or ordering them needs parsing first.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("Subscriptionid")
    @Expose
    private String subscriptionid;

    @SerializedName("date_expire")
    @Expose
    private String dateExpire;

    /**
     * Boxed Boolean, so a missing key gives null, and code that unboxes it directly throws a
     * NullPointerException.
     */
    @SerializedName("istrial")
    @Expose
    private Boolean istrial;

    /**
     * Like plan and user, the Object fields below hold untyped JSON values; if one is set to a
     * value that is not Serializable, Java serialization of this object throws
     * NotSerializableException.
     */
    @SerializedName("promocode")
    @Expose
    private Object promocode;

    @SerializedName("authcode")
    @Expose
    private Object authcode;

    @SerializedName("NextDate")
    @Expose
    private String nextDate;

    @SerializedName("Businessid")
    @Expose
    private Integer businessid;

    @SerializedName("EmailToken")
    @Expose
    private Object emailToken;

    @SerializedName("CustomerId")
    @Expose
    private Object customerId;

    @SerializedName("referencenumber")
    @Expose
    private Object referencenumber;

    /**
     * Read as an Integer, so the JSON number must be whole: 10 or 10.0 parse to 10, while 9.99
     * makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("PlanAmount")
    @Expose
    private Integer planAmount;

    @SerializedName("PlanChangeDateTime")
    @Expose
    private String planChangeDateTime;

    /**
     * Boxed Integer that stays null without the key; unboxing it for arithmetic needs a null
     * check.
     */
    @SerializedName("NoOfUsers")
    @Expose
    private Integer noOfUsers;

    /**
     * googleSubscriptionId and appleSubscriptionId are separate Strings; nothing here requires
     * either to be set or stops both from being set.
     */
    @SerializedName("GoogleSubscriptionId")
    @Expose
    private String googleSubscriptionId;

    @SerializedName("AppleSubscriptionId")
    @Expose
    private String appleSubscriptionId;

    /**
     * Another untyped value; callers must inspect its runtime type before use.
     */
    @SerializedName("PurchaseToken")
    @Expose
    private Object purchaseToken;

    @SerializedName("SubscriptionPlanMobile")
    @Expose
    private Object subscriptionPlanMobile;

    /**
     * Getters return the stored field itself, so Object getters hand back Gson's own map or list
     * instances, and changing those changes this object's data.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPlanid() {
        return planid;
    }

    public void setPlanid(Integer planid) {
        this.planid = planid;
    }

    public Object getPlan() {
        return plan;
    }

    public void setPlan(Object plan) {
        this.plan = plan;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubscriptionid() {
        return subscriptionid;
    }

    public void setSubscriptionid(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }

    public Boolean getIstrial() {
        return istrial;
    }

    public void setIstrial(Boolean istrial) {
        this.istrial = istrial;
    }

    public Object getPromocode() {
        return promocode;
    }

    public void setPromocode(Object promocode) {
        this.promocode = promocode;
    }

    public Object getAuthcode() {
        return authcode;
    }

    public void setAuthcode(Object authcode) {
        this.authcode = authcode;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public Integer getBusinessid() {
        return businessid;
    }

    public void setBusinessid(Integer businessid) {
        this.businessid = businessid;
    }

    public Object getEmailToken() {
        return emailToken;
    }

    public void setEmailToken(Object emailToken) {
        this.emailToken = emailToken;
    }

    public Object getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public Object getReferencenumber() {
        return referencenumber;
    }

    public void setReferencenumber(Object referencenumber) {
        this.referencenumber = referencenumber;
    }

    public Integer getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(Integer planAmount) {
        this.planAmount = planAmount;
    }

    public String getPlanChangeDateTime() {
        return planChangeDateTime;
    }

    public void setPlanChangeDateTime(String planChangeDateTime) {
        this.planChangeDateTime = planChangeDateTime;
    }

    public Integer getNoOfUsers() {
        return noOfUsers;
    }

    public void setNoOfUsers(Integer noOfUsers) {
        this.noOfUsers = noOfUsers;
    }

    public String getGoogleSubscriptionId() {
        return googleSubscriptionId;
    }

    public void setGoogleSubscriptionId(String googleSubscriptionId) {
        this.googleSubscriptionId = googleSubscriptionId;
    }

    public String getAppleSubscriptionId() {
        return appleSubscriptionId;
    }

    public void setAppleSubscriptionId(String appleSubscriptionId) {
        this.appleSubscriptionId = appleSubscriptionId;
    }

    public Object getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(Object purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public Object getSubscriptionPlanMobile() {
        return subscriptionPlanMobile;
    }

    public void setSubscriptionPlanMobile(Object subscriptionPlanMobile) {
        this.subscriptionPlanMobile = subscriptionPlanMobile;
    }
}
