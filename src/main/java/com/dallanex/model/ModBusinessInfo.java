/*
 * Holds one business profile as string fields with plain getters and setters that neither check
 * nor convert, so any field never set stays null. The field names keep their mixed snake_case and
 * run-together spellings, such as team_size and linkdinurl, and the accessor names follow them
 * exactly. Flags like isOnlinePayment and isPayStackConnected hold whatever text was stored, so
 * callers compare strings rather than booleans.
 */
package com.dallanex.model;

/**
 * A plain holder for the current business profile, saved and read back by SessionManager. All
 * values, flags included, are strings.
 */
public class ModBusinessInfo {

    /**
     * Package-private, so classes in com.dallanex.model can read or set these without the
     * accessors.
     */
    String id, first_name, last_name, country, state, city, address, company, industry, iscor;
    String team_size, currency, isOnlinePayment, phone_no, ownerid, domain, facebookurl;
    String linkdinurl, instagramurl, logourl, twitterurl, service, tax, vatnumber, monthlytarget;
    String estimatedmonthlyrevenue, profileimageurl, isPayStackConnected;

    public String getId() {
        return id;
    }

    /**
     * The id is kept as text; a caller needing a number must parse it and handle null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIscor() {
        return iscor;
    }

    /**
     * Stored as given, with no parsing.
     */
    public void setIscor(String iscor) {
        this.iscor = iscor;
    }

    public String getTeam_size() {
        return team_size;
    }

    public void setTeam_size(String team_size) {
        this.team_size = team_size;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIsOnlinePayment() {
        return isOnlinePayment;
    }

    /**
     * Whatever string is passed is kept; nothing here turns it into a boolean or checks its value.
     */
    public void setIsOnlinePayment(String isOnlinePayment) {
        this.isOnlinePayment = isOnlinePayment;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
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

    public String getTwitterurl() {
        return twitterurl;
    }

    public void setTwitterurl(String twitterurl) {
        this.twitterurl = twitterurl;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getVatnumber() {
        return vatnumber;
    }

    public void setVatnumber(String vatnumber) {
        this.vatnumber = vatnumber;
    }

    public String getMonthlytarget() {
        return monthlytarget;
    }

    public void setMonthlytarget(String monthlytarget) {
        this.monthlytarget = monthlytarget;
    }

    public String getEstimatedmonthlyrevenue() {
        return estimatedmonthlyrevenue;
    }

    public void setEstimatedmonthlyrevenue(String estimatedmonthlyrevenue) {
        this.estimatedmonthlyrevenue = estimatedmonthlyrevenue;
    }

    public String getIsPayStackConnected() {
        return isPayStackConnected;
    }

    /**
     * Like isOnlinePayment, kept as raw text for callers to interpret.
     */
    public void setIsPayStackConnected(String isPayStackConnected) {
        this.isPayStackConnected = isPayStackConnected;
    }

    public String getOwnerid() {
        return ownerid;
    }

    /**
     * Kept separate from id, so the owner and the business each have their own identifier.
     */
    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public void setProfileimageurl(String profileimageurl) {
        this.profileimageurl = profileimageurl;
    }
}
