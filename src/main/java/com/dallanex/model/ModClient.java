/*
 * Defines the Room row for one cached client. Room maps each field to a column named after it,
 * since no @ColumnInfo renames any of them. Apart from the key, all seventeen fields are Strings,
 * so each is null until it is set or loaded from a NULL column.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the clientList table; one cached client row.
 */
@Entity(tableName = "clientList")
public class ModClient {

    /**
     * Local table key; 0 lets SQLite assign it on insert. The String id below is the server's
     * id, not the key.
     */
    @PrimaryKey(autoGenerate = true)
    int clientid;
    /**
     * Renaming any of these fields renames its column and changes the table schema, which Room
     * accepts only with a new database version or migration.
     */
    String name;
    String email;
    /**
     * Stored as text, so a caller that totals or compares outstanding amounts must parse it first
     * and handle null or non-numeric values.
     */
    String outstanding;
    String company;
    String id;
    /**
     * name, firstname and lastname are stored separately, and nothing here builds one from the
     * others.
     */
    String firstname;
    String lastname;
    /**
     * company and companyname are independent columns, as are email and companyemail, so setting
     * one leaves the other unchanged.
     */
    String companyname;
    String phonenumber;
    String country;
    String companyemail;
    String userid;
    String businessid;
    String note;
    String address;
    String street;
    String city;

    public int getClientid() {
        return clientid;
    }

    /**
     * A nonzero value set before insert is written as the key instead of a generated one, and may
     * then clash with an existing row depending on the DAO's conflict strategy.
     */
    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCompanyemail() {
        return companyemail;
    }

    public void setCompanyemail(String companyemail) {
        this.companyemail = companyemail;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
