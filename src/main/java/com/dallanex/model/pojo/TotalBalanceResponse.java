/*
 * Gson-mapped holder for one set of financial line items plus the user and business they belong
 * to. Each amount is a boxed Double bound to an exact, case-sensitive JSON key by @SerializedName,
 * and @Expose keeps the field when Gson is built to exclude fields without it. The class computes
 * nothing, so totals, balances or checks across fields are left to callers. Every value stays null
 * until set or parsed from a present, non-null key. Its fields are only String, Integer and
 * Double, so the whole object can go through Java serialization.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalBalanceResponse implements Serializable {

    /**
     * The JSON keys keep the response's exact capitalization, such as "CashandCashEquivalents" and
     * "Othercurrentliabilities". Renaming a Java field is harmless, but changing a key string
     * leaves that field null on the next parse, with no error.
     */
    @SerializedName("OtherCurrentAsset")
    @Expose
    private Double otherCurrentAsset;
    @SerializedName("CashandCashEquivalents")
    @Expose
    private Double cashandCashEquivalents;
    @SerializedName("AccountReceivable")
    @Expose
    private Double accountReceivable;
    /**
     * A JSON number without a fraction still parses into a Double, so an amount sent as 2500 reads
     * back as 2500.0.
     */
    @SerializedName("Inventory")
    @Expose
    private Double inventory;
    @SerializedName("Property")
    @Expose
    private Double property;
    @SerializedName("Land")
    @Expose
    private Double land;
    @SerializedName("OtherNonCurrentAsset")
    @Expose
    private Double otherNonCurrentAsset;
    @SerializedName("AccountPayables")
    @Expose
    private Double accountPayables;
    @SerializedName("TaxesVATPayables")
    @Expose
    private Double taxesVATPayables;
    @SerializedName("WagesPayables")
    @Expose
    private Double wagesPayables;
    @SerializedName("Othercurrentliabilities")
    @Expose
    private Double othercurrentliabilities;
    @SerializedName("Othernoncurrentliabilities")
    @Expose
    private Double othernoncurrentliabilities;
    @SerializedName("CommonStock")
    @Expose
    private Double commonStock;
    @SerializedName("RetainedEarnings")
    @Expose
    private Double retainedEarnings;
    @SerializedName("OtherEquity")
    @Expose
    private Double otherEquity;
    /**
     * "OwnersEquity" is stored as its own value beside "CommonStock", "RetainedEarnings" and
     * "OtherEquity"; nothing here recomputes it from them or checks it against them.
     */
    @SerializedName("OwnersEquity")
    @Expose
    private Double ownersEquity;
    /**
     * The items from SalesRevenue onward are kept as separate entries with no net or profit field.
     * A caller deriving one, say 1000.0 revenue minus 400.0 cost of goods sold giving 600.0, must
     * handle nulls first.
     */
    @SerializedName("SalesRevenue")
    @Expose
    private Double salesRevenue;
    @SerializedName("Discounts")
    @Expose
    private Double discounts;
    @SerializedName("OtherIncome")
    @Expose
    private Double otherIncome;
    @SerializedName("CostofGoodsSold")
    @Expose
    private Double costofGoodsSold;
    @SerializedName("Rent")
    @Expose
    private Double rent;
    @SerializedName("Salary")
    @Expose
    private Double salary;
    @SerializedName("AdvertisingMarketing")
    @Expose
    private Double advertisingMarketing;
    @SerializedName("EducationandTraining")
    @Expose
    private Double educationandTraining;
    @SerializedName("Engineering")
    @Expose
    private Double engineering;
    @SerializedName("OfficeExpenses")
    @Expose
    private Double officeExpenses;
    @SerializedName("MealsandEntertainment")
    @Expose
    private Double mealsandEntertainment;
    @SerializedName("PhoneCredit")
    @Expose
    private Double phoneCredit;
    @SerializedName("ProfessionalExpenses")
    @Expose
    private Double professionalExpenses;
    @SerializedName("Transportation")
    @Expose
    private Double transportation;
    @SerializedName("Utilities")
    @Expose
    private Double utilities;
    @SerializedName("OtherExpenses")
    @Expose
    private Double otherExpenses;
    /**
     * UserId is a String while BusinessId is an Integer. The key "UserId" differs in case from the
     * "userid" key used by UserInfoResponse, so the two classes cannot be filled from the same
     * JSON field name.
     */
    @SerializedName("UserId")
    @Expose
    private String userId;
    /**
     * A fractional number under "BusinessId" fails to parse into Integer; Gson throws instead of
     * truncating.
     */
    @SerializedName("BusinessId")
    @Expose
    private Integer businessId;

    /**
     * Returns the boxed value; assigning it to an int when the key was missing throws
     * NullPointerException.
     */
    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Accessors neither validate nor default: a setter given null or a negative amount stores it
     * as is, and the matching getter returns it unchanged.
     */
    public Double getAccountPayables() {
        return accountPayables;
    }

    public void setAccountPayables(Double accountPayables) {
        this.accountPayables = accountPayables;
    }

    public Double getAccountReceivable() {
        return accountReceivable;
    }

    public void setAccountReceivable(Double accountReceivable) {
        this.accountReceivable = accountReceivable;
    }

    public Double getAdvertisingMarketing() {
        return advertisingMarketing;
    }

    public void setAdvertisingMarketing(Double advertisingMarketing) {
        this.advertisingMarketing = advertisingMarketing;
    }

    public Double getCashandCashEquivalents() {
        return cashandCashEquivalents;
    }

    public void setCashandCashEquivalents(Double cashandCashEquivalents) {
        this.cashandCashEquivalents = cashandCashEquivalents;
    }

    public Double getCommonStock() {
        return commonStock;
    }

    public void setCommonStock(Double commonStock) {
        this.commonStock = commonStock;
    }

    public Double getCostofGoodsSold() {
        return costofGoodsSold;
    }

    public void setCostofGoodsSold(Double costofGoodsSold) {
        this.costofGoodsSold = costofGoodsSold;
    }

    public Double getDiscounts() {
        return discounts;
    }

    public void setDiscounts(Double discounts) {
        this.discounts = discounts;
    }

    public Double getEducationandTraining() {
        return educationandTraining;
    }

    public void setEducationandTraining(Double educationandTraining) {
        this.educationandTraining = educationandTraining;
    }

    public Double getEngineering() {
        return engineering;
    }

    public void setEngineering(Double engineering) {
        this.engineering = engineering;
    }

    public Double getInventory() {
        return inventory;
    }

    public void setInventory(Double inventory) {
        this.inventory = inventory;
    }

    public Double getLand() {
        return land;
    }

    public void setLand(Double land) {
        this.land = land;
    }

    public Double getMealsandEntertainment() {
        return mealsandEntertainment;
    }

    public void setMealsandEntertainment(Double mealsandEntertainment) {
        this.mealsandEntertainment = mealsandEntertainment;
    }

    public Double getOfficeExpenses() {
        return officeExpenses;
    }

    public void setOfficeExpenses(Double officeExpenses) {
        this.officeExpenses = officeExpenses;
    }

    public Double getOtherCurrentAsset() {
        return otherCurrentAsset;
    }

    public void setOtherCurrentAsset(Double otherCurrentAsset) {
        this.otherCurrentAsset = otherCurrentAsset;
    }

    /**
     * The accessor names follow the all-lowercase field names, unlike getOtherCurrentAsset, so
     * bean-style tools see the property as "othercurrentliabilities".
     */
    public Double getOthercurrentliabilities() {
        return othercurrentliabilities;
    }

    public void setOthercurrentliabilities(Double othercurrentliabilities) {
        this.othercurrentliabilities = othercurrentliabilities;
    }

    public Double getOtherEquity() {
        return otherEquity;
    }

    public void setOtherEquity(Double otherEquity) {
        this.otherEquity = otherEquity;
    }

    public Double getOtherExpenses() {
        return otherExpenses;
    }

    public void setOtherExpenses(Double otherExpenses) {
        this.otherExpenses = otherExpenses;
    }

    public Double getOtherIncome() {
        return otherIncome;
    }

    public void setOtherIncome(Double otherIncome) {
        this.otherIncome = otherIncome;
    }

    public Double getOtherNonCurrentAsset() {
        return otherNonCurrentAsset;
    }

    public void setOtherNonCurrentAsset(Double otherNonCurrentAsset) {
        this.otherNonCurrentAsset = otherNonCurrentAsset;
    }

    public Double getOthernoncurrentliabilities() {
        return othernoncurrentliabilities;
    }

    public void setOthernoncurrentliabilities(Double othernoncurrentliabilities) {
        this.othernoncurrentliabilities = othernoncurrentliabilities;
    }

    /**
     * Returns the parsed figure, not a sum. With CommonStock 100.0, RetainedEarnings 50.0 and
     * OwnersEquity absent, this returns null, not 150.0.
     */
    public Double getOwnersEquity() {
        return ownersEquity;
    }

    public void setOwnersEquity(Double ownersEquity) {
        this.ownersEquity = ownersEquity;
    }

    public Double getPhoneCredit() {
        return phoneCredit;
    }

    public void setPhoneCredit(Double phoneCredit) {
        this.phoneCredit = phoneCredit;
    }

    public Double getProfessionalExpenses() {
        return professionalExpenses;
    }

    public void setProfessionalExpenses(Double professionalExpenses) {
        this.professionalExpenses = professionalExpenses;
    }

    public Double getProperty() {
        return property;
    }

    public void setProperty(Double property) {
        this.property = property;
    }

    public Double getRent() {
        return rent;
    }

    public void setRent(Double rent) {
        this.rent = rent;
    }

    public Double getRetainedEarnings() {
        return retainedEarnings;
    }

    public void setRetainedEarnings(Double retainedEarnings) {
        this.retainedEarnings = retainedEarnings;
    }

    public Double getSalary() {
        return salary;
    }

    public void setSalary(Double salary) {
        this.salary = salary;
    }

    /**
     * Returns the figure as given; Discounts are held separately and never subtracted, so revenue
     * 1000.0 with discounts 50.0 still returns 1000.0.
     */
    public Double getSalesRevenue() {
        return salesRevenue;
    }

    public void setSalesRevenue(Double salesRevenue) {
        this.salesRevenue = salesRevenue;
    }

    public Double getTaxesVATPayables() {
        return taxesVATPayables;
    }

    public void setTaxesVATPayables(Double taxesVATPayables) {
        this.taxesVATPayables = taxesVATPayables;
    }

    public Double getTransportation() {
        return transportation;
    }

    public void setTransportation(Double transportation) {
        this.transportation = transportation;
    }

    public Double getUtilities() {
        return utilities;
    }

    public void setUtilities(Double utilities) {
        this.utilities = utilities;
    }

    public Double getWagesPayables() {
        return wagesPayables;
    }

    public void setWagesPayables(Double wagesPayables) {
        this.wagesPayables = wagesPayables;
    }
}
