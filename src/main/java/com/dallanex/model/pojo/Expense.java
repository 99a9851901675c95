/*
 * Represents one expense record that Gson maps to and from JSON through the @SerializedName keys,
 * plus a Bitmap that is held only on the object. Identifiers and amounts are boxed, so fields the
 * payload omits stay null. Dates and the image are kept as raw strings and are not parsed here.
 * The transient marker on the bitmap keeps it out of both JSON and Java serialization.
 */
package com.dallanex.model.pojo;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class Expense implements Serializable {
    @SerializedName("expensedate")
    @Expose
    private String expenseDate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("businessid")
    @Expose
    private Integer businessId;
    @SerializedName("totalamount")
    @Expose
    private Double totalAmount;
    /**
     * Integer, so a value above 2,147,483,647 or one with a fraction fails parsing.
     */
    @SerializedName("utime")
    @Expose
    private Integer utime;
    @SerializedName("paidwith")
    @Expose
    private String paidWith;
    /**
     * Mapped to the "userid" key, and the field and accessor names differ from it. Renaming them
     * leaves the JSON unchanged as long as the annotation stays.
     */
    @SerializedName("userid")
    @Expose
    private String userIsd;
    @SerializedName("expensenumber")
    @Expose
    private String expenseNumber;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("vendor")
    @Expose
    private String vendor;
    /**
     * Kept as the string from the payload; nothing here turns it into the bitmap below.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Bitmap does not implement Serializable, so without transient, writing an Expense with a
     * bitmap set would throw NotSerializableException; Gson also skips transient fields. After
     * deserialization this is null.
     */
    private transient Bitmap expenseBitmap;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExpenseNumber() {
        return expenseNumber;
    }

    public void setExpenseNumber(String expenseNumber) {
        this.expenseNumber = expenseNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPaidWith() {
        return paidWith;
    }

    public void setPaidWith(String paidWith) {
        this.paidWith = paidWith;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserIsd() {
        return userIsd;
    }

    public void setUserIsd(String userIsd) {
        this.userIsd = userIsd;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public Integer getUtime() {
        return utime;
    }

    public void setUtime(Integer utime) {
        this.utime = utime;
    }

    /**
     * Null for any instance built by Gson or read back through serialization until
     * setExpenseBitmap is called.
     */
    public Bitmap getExpenseBitmap() {
        return expenseBitmap;
    }

    public void setExpenseBitmap(Bitmap expenseBitmap) {
        this.expenseBitmap = expenseBitmap;
    }
}
