/*
 * Reads the "issent" flag from JSON; as a primitive boolean it stays false when the key is missing
 * or null.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResendOTPEmailResponse implements Serializable {

    @SerializedName("issent")
    @Expose
    private boolean issent;

    public boolean isIssent() {
        return issent;
    }

    public void setIssent(boolean issent) {
        this.issent = issent;
    }
}
