package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One client of the business. It travels between screens as the Serializable "client" extra, and
 * its JSON keys are the ones AddEditClientActivity sends when it adds or updates a client.
 */
public class Client implements Serializable {

    /**
     * id, clientOutstanding and totalPaid have no setters, so only Gson fills them. A Client made
     * with new keeps them null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Keys are all lower case except clientBirthday. A key spelled differently from the JSON
     * leaves its field null without any error.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("companyname")
    @Expose
    private String companyname;
    @SerializedName("companyemail")
    @Expose
    private String companyemail;
    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Sent and read under the camel-cased key "clientBirthday", as the add/update request writes
     * it; the value is the raw date string.
     */
    @SerializedName("clientBirthday")
    @Expose
    private String clientbirthday;
    /**
     * Kept as text: ClientSummaryAdapter checks it with TextUtils and AppUtility.isNumeric before
     * formatting it.
     */
    @SerializedName("clientoutstanding")
    @Expose
    private String clientOutstanding;
    /**
     * Unlike clientOutstanding, this is a number. It is null when the key is missing, so unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("totalpaid")
    @Expose
    private Double totalPaid;

    public Integer getId() {
        return id;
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

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyemail() {
        return companyemail;
    }

    public void setCompanyemail(String companyemail) {
        this.companyemail = companyemail;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getClientbirthday() {
        return clientbirthday;
    }

    /**
     * Stored exactly as given; nothing here checks the date or its format.
     */
    public void setClientbirthday(String clientbirthday) {
        this.clientbirthday = clientbirthday;
    }

    public String getClientOutstanding() {
        return clientOutstanding;
    }

    public Double getTotalPaid() {
        return totalPaid;
    }
}
