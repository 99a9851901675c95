/*
 * Defines the Room row for one cached invoice, with each field mapped by Room to a column of the
 * same name. The int invoiceid is the key, and the other fourteen fields are Strings that stay
 * null until set. The class holds only getters and setters.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the invoiceList table; one cached invoice row. Amounts are kept as text.
 */
@Entity(tableName = "invoiceList")
public class ModSales {

    /**
     * Local table key; 0 lets SQLite assign it on insert. The String id below is the server's
     * id, not the key.
     */
    @PrimaryKey(autoGenerate = true)
    int invoiceid;
    /**
     * The date is plain text, so SQL ordering or range filters on this column compare strings.
     * That matches calendar order only when every stored date uses one fixed-width, year-first
     * format.
     */
    String date;
    String mode;
    /**
     * amount, amountdue and amountpaid are independent columns and no setter keeps them
     * consistent; for example, setting amountpaid does not lower amountdue.
     */
    String amount;
    String invoicenumber;
    String salestype;
    String name;
    String id;
    String amountdue;
    String invoicetype;
    String invoicestatus;
    /**
     * firstname and lastname are kept beside name rather than derived from it.
     */
    String firstname;
    String lastname;
    String amountpaid;
    String sendstyle;

    public int getInvoiceid() {
        return invoiceid;
    }

    /**
     * A nonzero key set before insert is stored as given instead of being generated.
     */
    public void setInvoiceid(int invoiceid) {
        this.invoiceid = invoiceid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getSalestype() {
        return salestype;
    }

    public void setSalestype(String salestype) {
        this.salestype = salestype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmountdue() {
        return amountdue;
    }

    public void setAmountdue(String amountdue) {
        this.amountdue = amountdue;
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

    public String getAmountpaid() {
        return amountpaid;
    }

    public void setAmountpaid(String amountpaid) {
        this.amountpaid = amountpaid;
    }

    public String getSendstyle() {
        return sendstyle;
    }

    public void setSendstyle(String sendstyle) {
        this.sendstyle = sendstyle;
    }
}
