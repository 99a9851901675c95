package com.dallanex.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the onboarding screens collect before the business is created. It is kept in a static field
 * of CreateBusinessCardActivity, CreateBusinessProfileActivity or SetUpBusinessFragment and passed
 * between the setup fragments as a Serializable argument; it is never parsed or sent by Gson, so it
 * has no JSON keys (SetUpBusinessFeaturesFragment copies its fields into the request by hand).
 */
public class AddOnBoardingBusinessDetails implements Serializable {

    /**
     * The string fields are null until their screen sets them. SetUpBusinessFeaturesFragment
     * copies fields into the request by hand, so a new field here must be added there too.
     */
    private String firstName;
    private String lastName;
    private String companyName;
    private String phoneNumber;
    private String address;
    private String country;
    private String currency;
    private String teamSize;
    /**
     * This is a primitive boolean, so a question that was never answered reads as false.
     */
    private boolean businessLLC;
    private String industry;
    private String language;
    private String hearAbout;
    private String referralCode;
    /**
     * Lists fetched once and kept so that returning to a screen does not fetch them again.
     */
    private ArrayList<Country> countries = null;
    /**
     * The element types must themselves be Serializable. Otherwise writing this object as a
     * fragment argument fails with NotSerializableException.
     */
    private ArrayList<IndustryOption> industries = null;
    private ArrayList<Language> languages = null;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(String teamSize) {
        this.teamSize = teamSize;
    }

    public boolean getBusinessLLC() {
        return businessLLC;
    }

    public void setBusinessLLC(boolean businessLLC) {
        this.businessLLC = businessLLC;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getHearAbout() {
        return hearAbout;
    }

    public void setHearAbout(String hearAbout) {
        this.hearAbout = hearAbout;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Returns the kept list itself, not a copy, so a caller's changes alter the stored list. A
     * null result means the list was not fetched yet.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * Stores the given list as is. Passing null marks the list as not fetched, so the next screen
     * fetches it again.
     */
    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public ArrayList<IndustryOption> getIndustries() {
        return industries;
    }

    public void setIndustries(ArrayList<IndustryOption> industries) {
        this.industries = industries;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }
}
