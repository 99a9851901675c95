/*
 * Carries one invoice or receipt read from server JSON. Gson matches each lower-case key to its
 * field through @SerializedName and writes the field directly, leaving any field whose key is
 * missing at null. The nested client, business, line items and payments are built as their own
 * objects in the same pass. Screens read the values through the getters, and the setters let code
 * change an instance in memory. Every field is an object type, so each can be null and must be
 * checked before unboxing.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One invoice or sales receipt as the server returns it. It travels in Intent extras, so the
 * Client, Business, InvoiceProduct and InvoicePayment objects it holds must be Serializable too.
 * The keys are the ones InvoiceRequest and UpdateDraftRequest send.
 */
public class Invoice implements Serializable {

    /**
     * An Integer rather than int, so a missing id reads as null and can be told apart from 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("invoicenumber")
    @Expose
    private String invoiceNumber;
    /**
     * "invoice" or "receipt"; the lists and detail screens branch on it.
     */
    @SerializedName("invoicetype")
    @Expose
    private String invoicetype;
    /**
     * Free text such as "draft", "not paid", "partially paid", "fully paid", "cancelled", "deleted"; compared ignoring case.
     */
    @SerializedName("invoicestatus")
    @Expose
    private String invoicestatus;
    @SerializedName("sendstyle")
    @Expose
    private String sendstyle;
    /**
     * Dates are the raw strings from the JSON; the screens convert them with DateUtils.
     */
    @SerializedName("issuedate")
    @Expose
    private String issueDate;
    /**
     * Kept as strings, so deserialization never parses them, and a malformed date fails only
     * later, when a screen converts it.
     */
    @SerializedName("duedate")
    @Expose
    private String dueDate;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * Gson builds a Client from the inner JSON object, and a Business likewise below. The field
     * stays null if the key is missing or the value is JSON null.
     */
    @SerializedName("client")
    @Expose
    private Client client;
    @SerializedName("business")
    @Expose
    private Business business;
    /**
     * The null initializer is what remains when the key is absent. When the key is present, Gson
     * fills the List with an ArrayList, which Java serialization accepts.
     */
    @SerializedName("invoiceitems")
    @Expose
    private List<InvoiceProduct> invoiceItems = null;
    @SerializedName("invoicepayments")
    @Expose
    private List<InvoicePayment> invoicePayments = null;
    /**
     * Each money field is a Double wrapper: it is null when its key is missing, and arithmetic on
     * a null one auto-unboxes and throws NullPointerException.
     */
    @SerializedName("subtotal")
    @Expose
    private Double subtotal;
    /**
     * A money amount taken off the subtotal, while tax below is a percentage of what is left.
     */
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("tax")
    @Expose
    private Double tax;
    @SerializedName("deposit")
    @Expose
    private Double deposit;
    /**
     * Taken as the server sends it; nothing in this class recomputes amountdue from subtotal,
     * discount, tax, deposit or payments.
     */
    @SerializedName("amountdue")
    @Expose
    private Double amountdue;
    @SerializedName("amountpaid")
    @Expose
    private Double amountpaid;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("personalmessage")
    @Expose
    private String personalmessage;
    /**
     * Bank details of the account chosen for the invoice; the request only sends its bankid.
     */
    @SerializedName("bankname")
    @Expose
    private String bankname;
    @SerializedName("accountname")
    @Expose
    private String accountname;
    @SerializedName("accountnumber")
    @Expose
    private String accountnumber;

    public Integer getId() {
        return id;
    }

    /**
     * Setters exist for code that builds or changes an invoice in the app. Gson does not call them
     * when it reads JSON.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getInvoicestatus() {
        return invoicestatus;
    }

    public void setInvoicestatus(String invoicestatus) {
        this.invoicestatus = invoicestatus;
    }

    public String getSendstyle() {
        return sendstyle;
    }

    public void setSendstyle(String sendstyle) {
        this.sendstyle = sendstyle;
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

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing lines through the result
     * changes this invoice.
     */
    public List<InvoiceProduct> getInvoiceItems() {
        return invoiceItems;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here and in any
     * serialized form taken afterwards.
     */
    public void setInvoiceItems(List<InvoiceProduct> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    public List<InvoicePayment> getInvoicePayments() {
        return invoicePayments;
    }

    public void setInvoicePayments(List<InvoicePayment> invoicePayments) {
        this.invoicePayments = invoicePayments;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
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

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public Double getAmountdue() {
        return amountdue;
    }

    public void setAmountdue(Double amountdue) {
        this.amountdue = amountdue;
    }

    public Double getAmountpaid() {
        return amountpaid;
    }

    public void setAmountpaid(Double amountpaid) {
        this.amountpaid = amountpaid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPersonalmessage() {
        return personalmessage;
    }

    public void setPersonalmessage(String personalmessage) {
        this.personalmessage = personalmessage;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }
}
