/*
 * Describes a business profile as Gson reads it from JSON, one field per @SerializedName key, with
 * accessors that only read or replace each field. Most values, including URLs, dates, phone and
 * VAT numbers, are kept as unchecked strings. Tax is Double, several flags and targets are
 * Integer, and two lists are untyped. Nothing here validates or converts the values, so any format
 * or range rule lives with the code that uses them. Every field is an object type, so any key
 * absent from the payload is left null.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class InvoiceBusiness implements Serializable {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("employeesize")
    @Expose
    private String employeesize;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;
    /**
     * Double, so fractional tax values parse. A missing key leaves null, which code doing
     * arithmetic on getTax must handle.
     */
    @SerializedName("tax")
    @Expose
    private Double tax;
    @SerializedName("logourl")
    @Expose
    private String logourl;
    @SerializedName("vatnumber")
    @Expose
    private String vatnumber;
    @SerializedName("instagramurl")
    @Expose
    private String instagramurl;
    @SerializedName("domain")
    @Expose
    private String domain;
    /**
     * Integer id; an id above 2,147,483,647 or one with a fraction makes Gson throw for the whole
     * parse.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("twitterurl")
    @Expose
    private String twitterurl;
    @SerializedName("ownerid")
    @Expose
    private String ownerid;
    /**
     * Kept as the raw string from "date_created"; no date format is enforced.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Held as Integer rather than Boolean, so the payload must send a number here; a JSON true or
     * false fails parsing.
     */
    @SerializedName("onlinepayment")
    @Expose
    private Integer onlinepayment;
    @SerializedName("industry")
    @Expose
    private String industry;
    @SerializedName("facebookurl")
    @Expose
    private String facebookurl;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Same number-as-flag form as onlinepayment: a JSON boolean does not parse into this Integer.
     */
    @SerializedName("isincorporated")
    @Expose
    private Integer isincorporated;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("companyname")
    @Expose
    private String companyname;
    @SerializedName("linkdinurl")
    @Expose
    private String linkdinurl;
    /**
     * Whole numbers only, like estimatedmonthlyrevenue below; a fractional amount in either key
     * stops parsing.
     */
    @SerializedName("monthlytarget")
    @Expose
    private Integer monthlytarget;
    @SerializedName("estimatedmonthlyrevenue")
    @Expose
    private Integer estimatedmonthlyrevenue;
    /**
     * List<Object> leaves element types to Gson: JSON objects become maps, strings stay String and
     * numbers become Double. The explicit null matches the default, and the field stays null when
     * the key is missing.
     */
    @SerializedName("userroles")
    @Expose
    private List<Object> userroles = null;
    /**
     * Decoded the same way as userroles, so elements need a type check before use.
     */
    @SerializedName("connectedpayments")
    @Expose
    private List<Object> connectedpayments = null;
    /**
     * The capitalised key "Language" must match exactly; a lower-case "language" in the payload
     * leaves this null.
     */
    @SerializedName("Language")
    @Expose
    private String language;

    /**
     * A boxed Boolean read from the exact key "IsSendPaymentReceipt". When the key is absent it is
     * null, which is distinct from false, so unboxing it directly throws a NullPointerException.
     */
    @SerializedName("IsSendPaymentReceipt")
    @Expose
    private Boolean isSendPaymentReceipt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public Integer getIsincorporated() {
        return isincorporated;
    }

    public void setIsincorporated(Integer isincorporated) {
        this.isincorporated = isincorporated;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmployeesize() {
        return employeesize;
    }

    public void setEmployeesize(String employeesize) {
        this.employeesize = employeesize;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getOnlinepayment() {
        return onlinepayment;
    }

    public void setOnlinepayment(Integer onlinepayment) {
        this.onlinepayment = onlinepayment;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFacebookurl() {
        return facebookurl;
    }

    public void setFacebookurl(String facebookurl) {
        this.facebookurl = facebookurl;
    }

    public String getTwitterurl() {
        return twitterurl;
    }

    public void setTwitterurl(String twitterurl) {
        this.twitterurl = twitterurl;
    }

    public String getLinkdinurl() {
        return linkdinurl;
    }

    public void setLinkdinurl(String linkdinurl) {
        this.linkdinurl = linkdinurl;
    }

    public String getInstagramurl() {
        return instagramurl;
    }

    public void setInstagramurl(String instagramurl) {
        this.instagramurl = instagramurl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public String getVatnumber() {
        return vatnumber;
    }

    public void setVatnumber(String vatnumber) {
        this.vatnumber = vatnumber;
    }

    public Integer getMonthlytarget() {
        return monthlytarget;
    }

    public void setMonthlytarget(Integer monthlytarget) {
        this.monthlytarget = monthlytarget;
    }

    public Integer getEstimatedmonthlyrevenue() {
        return estimatedmonthlyrevenue;
    }

    public void setEstimatedmonthlyrevenue(Integer estimatedmonthlyrevenue) {
        this.estimatedmonthlyrevenue = estimatedmonthlyrevenue;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes appear in this object.
     */
    public List<Object> getUserroles() {
        return userroles;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setUserroles(List<Object> userroles) {
        this.userroles = userroles;
    }

    public List<Object> getConnectedpayments() {
        return connectedpayments;
    }

    public void setConnectedpayments(List<Object> connectedpayments) {
        this.connectedpayments = connectedpayments;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * May return null; Boolean.TRUE.equals on the result gives a plain boolean without risking an
     * unboxing exception.
     */
    public Boolean getIsSendPaymentReceipt() {
        return isSendPaymentReceipt;
    }

    public void setIsSendPaymentReceipt(Boolean isSendPaymentReceipt) {
        this.isSendPaymentReceipt = isSendPaymentReceipt;
    }
}
