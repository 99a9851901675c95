/*
 * Carries a business profile decoded by Gson, with each field bound to one JSON key through
 * @SerializedName. Nothing is computed or validated: values go in through Gson or the setters and
 * come out unchanged through the getters, and the two lists come back as the same object
 * references. Every field is a boxed number, a String or a List, so any key missing from the
 * payload leaves its field null. A caller that unboxes one, as in int t = getMonthlytarget(), then
 * gets a NullPointerException.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so a whole instance can be written with Java serialization. The two
 * List<Object> fields are written element by element, so that only succeeds if every element they
 * hold is serializable too.
 */
public class Business implements Serializable {



    /**
     * Declared as List<Object>, so Gson has no element type to use: JSON objects inside come back
     * as maps and JSON numbers as Double. For example, [3] is read as a list holding 3.0.
     */
    @SerializedName("userroles")
    @Expose
    private List<Object> userroles = null;
    /**
     * Integer, so a fractional JSON value such as 12.5 makes Gson throw during parsing instead of
     * rounding it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("companyname")
    @Expose
    private String companyname;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("industry")
    @Expose
    private String industry;
    /**
     * Stored as Integer, not Boolean: the payload must send a number here, and a JSON true or
     * false makes Gson's parse fail.
     */
    @SerializedName("isincorporated")
    @Expose
    private Integer isincorporated;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("employeesize")
    @Expose
    private String employeesize;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("onlinepayment")
    @Expose
    private Integer onlinepayment;
    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;
    /**
     * Uses the same untyped element handling as userroles, and stays null when the key is absent.
     */
    @SerializedName("connectedpayments")
    @Expose
    private List<Object> connectedpayments = null;
    /**
     * Kept as the raw string from the payload, with no date format parsed or checked here. Any
     * comparison or date arithmetic must parse it first.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("ownerid")
    @Expose
    private String ownerid;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("facebookurl")
    @Expose
    private String facebookurl;
    @SerializedName("twitterurl")
    @Expose
    private String twitterurl;
    @SerializedName("linkdinurl")
    @Expose
    private String linkdinurl;
    @SerializedName("instagramurl")
    @Expose
    private String instagramurl;
    @SerializedName("logourl")
    @Expose
    private String logourl;
    @SerializedName("service")
    @Expose
    private String service;
    /**
     * Double, so both whole and fractional values parse: 7 is read as 7.0, and 7.5 is accepted,
     * unlike in the Integer fields of this class.
     */
    @SerializedName("tax")
    @Expose
    private Double tax;
    @SerializedName("vatnumber")
    @Expose
    private String vatnumber;
    /**
     * The key starts with a capital letter and Gson matches names exactly, so a payload sending
     * "language" leaves this field null.
     */
    @SerializedName("Language")
    @Expose
    private String language;
    /**
     * The key "IsSendPaymentReceipt" is matched exactly, including case. The value must be a
     * number, because the field is Integer.
     */
    @SerializedName("IsSendPaymentReceipt")
    @Expose
    private Integer isSendPaymentReceipt;
    /**
     * Integer: an amount such as 2500.50 fails to parse here, while the Double amount fields in
     * other response classes accept it.
     */
    @SerializedName("monthlytarget")
    @Expose
    private Integer monthlytarget;

    @SerializedName("estimatedmonthlyrevenue")
    @Expose
    private Integer estimatedmonthlyrevenue;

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
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<Object> getUserroles() {
        return userroles;
    }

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

    public Integer getIsSendPaymentReceipt() {
        return isSendPaymentReceipt;
    }

    public void setIsSendPaymentReceipt(Integer isSendPaymentReceipt) {
        this.isSendPaymentReceipt = isSendPaymentReceipt;
    }
}
