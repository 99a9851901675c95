/*
 * Holds one JSON response of owed-income figures for Gson to fill. Each field's JSON key comes
 * from @SerializedName. Every field uses a boxed type, so a key that is absent from the JSON
 * leaves its field null rather than 0 or false. The class implements Serializable, so Java
 * serialization can write a whole instance.
 */
package com.dallanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalOwedIncomeResponse implements Serializable {

    @SerializedName("totaloutstanding")
    @Expose
    private Integer totaloutstanding;
    @SerializedName("totaloverdue")
    @Expose
    private Integer totaloverdue;
    @SerializedName("totalnotpaid")
    @Expose
    private Integer totalnotpaid;

    /**
     * Boolean rather than boolean, so callers must check for null before unboxing; a missing key
     * gives null, not false.
     */
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;

    @SerializedName("isgood")
    @Expose
    private Boolean isgood;

    /**
     * The JSON key starts with a capital P while the field does not; Gson matches the key
     * case-sensitively, so "prevoutstanding" in the JSON would not fill this field.
     */
    @SerializedName("Prevoutstanding")
    @Expose
    private Integer prevoutstanding;

    @SerializedName("percentage")
    @Expose
    private Integer percentage;

    @SerializedName("avgoutstandays")
    @Expose
    private Integer avgoutstandays;

    @SerializedName("highestowedname")
    @Expose
    private String highestowedname;

    @SerializedName("highestoweddays")
    @Expose
    private Integer highestoweddays;

    /**
     * Unlike the Integer totals above, due and overdue are Double and accept fractional amounts,
     * for example 12.5. Gson rejects a value like that for an Integer field.
     */
    @SerializedName("due")
    @Expose
    private Double due;

    @SerializedName("overdue")
    @Expose
    private Double overdue;


    public Integer getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Integer totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Integer getTotaloverdue() {
        return totaloverdue;
    }

    public void setTotaloverdue(Integer totaloverdue) {
        this.totaloverdue = totaloverdue;
    }

    public Integer getTotalnotpaid() {
        return totalnotpaid;
    }

    public void setTotalnotpaid(Integer totalnotpaid) {
        this.totalnotpaid = totalnotpaid;
    }

    public Boolean getIsdata() {
        return isdata;
    }

    public void setIsdata(Boolean isdata) {
        this.isdata = isdata;
    }

    public Boolean getIsgood() {
        return isgood;
    }

    public void setIsgood(Boolean isgood) {
        this.isgood = isgood;
    }

    public Integer getPrevoutstanding() {
        return prevoutstanding;
    }

    public void setPrevoutstanding(Integer prevoutstanding) {
        this.prevoutstanding = prevoutstanding;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getAvgoutstandays() {
        return avgoutstandays;
    }

    public void setAvgoutstandays(Integer avgoutstandays) {
        this.avgoutstandays = avgoutstandays;
    }

    public String getHighestowedname() {
        return highestowedname;
    }

    public void setHighestowedname(String highestowedname) {
        this.highestowedname = highestowedname;
    }

    public Integer getHighestoweddays() {
        return highestoweddays;
    }

    public void setHighestoweddays(Integer highestoweddays) {
        this.highestoweddays = highestoweddays;
    }

    public Double getDue() {
        return due;
    }

    public void setDue(Double due) {
        this.due = due;
    }

    public Double getOverdue() {
        return overdue;
    }

    public void setOverdue(Double overdue) {
        this.overdue = overdue;
    }

}
