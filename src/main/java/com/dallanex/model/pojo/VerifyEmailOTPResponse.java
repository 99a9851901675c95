/*
 * Gson-mapped result holding two independent boxed flags read from the keys "isconfirmed" and
 * "IsActive". Either stays null when its key is absent, and unboxing it in a condition then throws
 * NullPointerException.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyEmailOTPResponse implements Serializable {

    @SerializedName("isconfirmed")
    @Expose
    private Boolean isconfirmed;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;

    public Boolean getIsconfirmed() {
        return isconfirmed;
    }

    public void setIsconfirmed(Boolean isconfirmed) {
        this.isconfirmed = isconfirmed;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

}
