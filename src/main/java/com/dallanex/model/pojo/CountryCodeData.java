/*
 * Holds one country entry (name, dial code, flag and code), filled by Gson from the JSON keys
 * named in each @SerializedName. Gson writes the fields directly, so the setters serve only code
 * that builds or edits an entry by hand.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of assets/countries.json, read by the sign-up phone-number picker.
 */
public class CountryCodeData {

    /**
     * If any of the four keys is missing from an entry, its field stays null, so readers of this
     * entry must allow for null.
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * With its leading "+", e.g. "+233".
     */
    @SerializedName("dial_code")
    @Expose
    private String dialCode;
    /**
     * The flag emoji, shown as text.
     */
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("code")
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
