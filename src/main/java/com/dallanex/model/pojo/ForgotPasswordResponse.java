/*
 * Reads the "issent" flag from a response into a primitive boolean, which stays false rather than
 * null when the key is missing.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class ForgotPasswordResponse implements Serializable {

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
