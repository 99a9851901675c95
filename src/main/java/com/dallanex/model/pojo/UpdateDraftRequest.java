/*
 * Each field carries the JSON key its value is written under through @SerializedName, and @Expose
 * marks it for a Gson that serializes only annotated fields. The fields hold boxed types (Integer,
 * Double, String, List), so a field never set stays null, and Gson, unless built with
 * serializeNulls, leaves that key out of the JSON entirely. The accessors only read and write the
 * fields, with no checks or conversions, so whatever the caller sets is exactly what is sent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of Invoice/UpdateInvoice, built by UpdateInvoiceActivity and turned into JSON with Gson. The
 * keys are InvoiceRequest's, but discount and tax are numbers here, and a few fields are always sent
 * blank.
 */
public class UpdateDraftRequest {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The key is all lower case while the field is camel case; the getter and setter follow the
     * field name, not the key.
     */
    @SerializedName("userid")
    @Expose
    private String userId;
    /**
     * Unlike most fields here, this one keeps the key's lower-case spelling, which is why its
     * accessors are getBusinessid and setBusinessid.
     */
    @SerializedName("businessid")
    @Expose
    private Integer businessid;
    @SerializedName("clientid")
    @Expose
    private Integer clientId;
    @SerializedName("invoicenumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("invoicetype")
    @Expose
    private String invoiceType;
    @SerializedName("invoicestatus")
    @Expose
    private String invoiceStatus;
    @SerializedName("sendstyle")
    @Expose
    private String sendStyle;
    /**
     * The dates are plain strings, so no format is checked or converted here; the server gets
     * exactly the text the caller stored.
     */
    @SerializedName("issuedate")
    @Expose
    private String issueDate;
    @SerializedName("duedate")
    @Expose
    private String dueDate;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("invoicestyle")
    @Expose
    private String invoiceStyle;
    @SerializedName("font")
    @Expose
    private String font;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * SalesReceiptsActivity renames this key to customermobilenumber in the JSON it sends.
     */
    @SerializedName("whatsappnumber")
    @Expose
    private String whatsappNumber;
    @SerializedName("personalmessage")
    @Expose
    private String personalMessage;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * 0 when no bank account was chosen.
     */
    @SerializedName("bankid")
    @Expose
    private Integer bankid;
    /**
     * Held as a String, so any image has to be turned into text by the caller before it is set.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Gson writes these Double fields as JSON numbers, so a value of 1500.5 goes out as 1500.5,
     * not as a formatted string such as "1,500.50".
     */
    @SerializedName("subtotal")
    @Expose
    private Double subTotal;
    @SerializedName("discount")
    @Expose
    private Double discount;
    /**
     * The tax percentage, not the computed amount.
     */
    @SerializedName("tax")
    @Expose
    private Double tax;
    @SerializedName("amountdue")
    @Expose
    private Double amountDue;
    /**
     * The required deposit and the deposit are separate keys; the caller sets each one.
     */
    @SerializedName("requireddeposit")
    @Expose
    private Double requiredDeposit;
    @SerializedName("deposit")
    @Expose
    private Double deposit;
    @SerializedName("paymentlink")
    @Expose
    private String paymentLink;
    @SerializedName("paymenttype")
    @Expose
    private String paymentType;
    /**
     * An Integer rather than a boolean, so the key carries a number instead of JSON true or false.
     */
    @SerializedName("isdeleted")
    @Expose
    private Integer isDeleted;
    /**
     * Starting as null, like an unset field, means the invoiceitems key is left out unless a list
     * is set; the setter stores the caller's list itself, so later changes to that list appear in
     * the JSON built afterwards.
     */
    @SerializedName("invoiceitems")
    @Expose
    private List<InvoiceProduct> invoiceItems = null;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("invoiceguid")
    @Expose
    private String invoiceguid;
    /**
     * This is the only key written with an underscore; it must be kept exactly as spelled for the
     * server to match it.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("paidwith")
    @Expose
    private String paidwith;
    /**
     * The element type is Object, so Gson writes each element by its runtime type; when read back,
     * the elements come out as Gson's generic maps, lists, strings and numbers, not as typed
     * objects.
     */
    @SerializedName("payment")
    @Expose
    private List<Object> payment = null;

    /**
     * Every accessor below is a plain field read or write; passing null to a setter clears the
     * field, which drops its key from the JSON again.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getBusinessid() {
        return businessid;
    }

    public void setBusinessid(Integer businessid) {
        this.businessid = businessid;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getSendStyle() {
        return sendStyle;
    }

    public void setSendStyle(String sendStyle) {
        this.sendStyle = sendStyle;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getInvoiceStyle() {
        return invoiceStyle;
    }

    public void setInvoiceStyle(String invoiceStyle) {
        this.invoiceStyle = invoiceStyle;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public void setWhatsappNumber(String whatsappNumber) {
        this.whatsappNumber = whatsappNumber;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getBankid() {
        return bankid;
    }

    public void setBankid(Integer bankid) {
        this.bankid = bankid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(Double amountDue) {
        this.amountDue = amountDue;
    }

    public Double getRequiredDeposit() {
        return requiredDeposit;
    }

    public void setRequiredDeposit(Double requiredDeposit) {
        this.requiredDeposit = requiredDeposit;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public List<InvoiceProduct> getInvoiceItems() {
        return invoiceItems;
    }

    public void setInvoiceItems(List<InvoiceProduct> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvoiceguid() {
        return invoiceguid;
    }

    public void setInvoiceguid(String invoiceguid) {
        this.invoiceguid = invoiceguid;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getPaidwith() {
        return paidwith;
    }

    public void setPaidwith(String paidwith) {
        this.paidwith = paidwith;
    }

    public List<Object> getPayment() {
        return payment;
    }

    public void setPayment(List<Object> payment) {
        this.payment = payment;
    }
}
