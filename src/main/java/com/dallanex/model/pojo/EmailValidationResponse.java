/*
 * Receives the JSON of an email check. It holds the checked address, whether that address is
 * disposable, and the result and risk strings that decide whether sign-up continues. Every field
 * is an object type, so any of them is null when its key is absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of Mailgun's address validation (AppUrl.EMAIL_VALIDATION_URL), read by SignUpActivity.
 */
public class EmailValidationResponse {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * A Boolean wrapper, so a missing key gives null, and unboxing it into a boolean without a
     * null check throws NullPointerException.
     */
    @SerializedName("is_disposable_address")
    @Expose
    private Boolean isDisposableAddress;
    /**
     * Sign-up goes on only for result "deliverable" with risk "low", ignoring case.
     */
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Null when the key is absent, as result is. Writing "low".equalsIgnoreCase(risk) copes with
     * that, because it returns false for null.
     */
    @SerializedName("risk")
    @Expose
    private String risk;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getIsDisposableAddress() {
        return isDisposableAddress;
    }

    public void setIsDisposableAddress(Boolean isDisposableAddress) {
        this.isDisposableAddress = isDisposableAddress;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }
}
