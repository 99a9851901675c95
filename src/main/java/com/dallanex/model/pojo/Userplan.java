/*
 * Gson-mapped subscription plan nested inside UserInfoResponse, holding ids, names, a price, an
 * expiry string, a flag and codes, each bound to a case-sensitive JSON key. Values are kept as
 * parsed; nothing checks the expiry against the clock or the isactive flag against the expiry.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Userplan implements Serializable {

    @SerializedName("planid")
    @Expose
    private Integer planid;
    @SerializedName("planname")
    @Expose
    private String planname;
    @SerializedName("plantype")
    @Expose
    private String plantype;
    @SerializedName("planKey")
    @Expose
    private String planKey;
    /**
     * price is an Integer, so a fractional price such as 9.99 in the JSON makes Gson throw instead
     * of rounding.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    /**
     * date_expire stays a raw string, so comparing plans by expiry needs parsing first. String
     * order matches date order only for formats like year-month-day.
     */
    @SerializedName("date_expire")
    @Expose
    private String dateExpire;
    /**
     * The key "isactive" is lowercase here, whereas UserInfoResponse and VerifyEmailOTPResponse
     * use "IsActive"; keys are matched exactly.
     */
    @SerializedName("isactive")
    @Expose
    private Boolean isactive;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON. A number becomes a Double (3
     * reads back as 3.0), a string a String, an object a LinkedTreeMap and an array an ArrayList,
     * so callers check the type before casting.
     */
    @SerializedName("planinfo")
    @Expose
    private Object planinfo;
    @SerializedName("referencenumber")
    @Expose
    private Object referencenumber;
    @SerializedName("trialdays")
    @Expose
    private Object trialdays;
    @SerializedName("promocode")
    @Expose
    private String promocode;
    @SerializedName("authcode")
    @Expose
    private String authcode;

    public Integer getPlanid() {
        return planid;
    }

    public void setPlanid(Integer planid) {
        this.planid = planid;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getPlantype() {
        return plantype;
    }

    public void setPlantype(String plantype) {
        this.plantype = plantype;
    }

    public String getPlanKey() {
        return planKey;
    }

    public void setPlanKey(String planKey) {
        this.planKey = planKey;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }

    public Boolean getIsactive() {
        return isactive;
    }

    public void setIsactive(Boolean isactive) {
        this.isactive = isactive;
    }

    public Object getPlaninfo() {
        return planinfo;
    }

    public void setPlaninfo(Object planinfo) {
        this.planinfo = planinfo;
    }

    public Object getReferencenumber() {
        return referencenumber;
    }

    public void setReferencenumber(Object referencenumber) {
        this.referencenumber = referencenumber;
    }

    public Object getTrialdays() {
        return trialdays;
    }

    public void setTrialdays(Object trialdays) {
        this.trialdays = trialdays;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

}
