/*
 * Receives the account data returned on sign-in or registration, and Gson fills each field from
 * its @SerializedName key. userId and accessToken have no setters, so only deserialization fills
 * them. errorMessage uses the same key as ErrorMessageResponse.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of register, login and external login: the account, its access token and its
 * businesses. It is kept in preferences as JSON and passed between screens as a Serializable.
 */
public class LoginResponse implements Serializable {

    @SerializedName("userid")
    @Expose
    private String userId;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A primitive, so a missing key reads as false rather than null and cannot be told apart from
     * an explicit false.
     */
    @SerializedName("emailconfirmed")
    @Expose
    private boolean emailconfirmed;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Likewise a primitive: a missing key gives 0.
     */
    @SerializedName("permissionLevel")
    @Expose
    private int permissionLevel;
    /**
     * Declared as ArrayList, which implements Serializable, so the list field can travel with the
     * rest of this object.
     */
    @SerializedName("allbusinesses")
    @Expose
    private ArrayList<BusinessItem> allBusinesses;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getEmailconfirmed() {
        return emailconfirmed;
    }

    public void setEmailconfirmed(boolean emailconfirmed) {
        this.emailconfirmed = emailconfirmed;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public ArrayList<BusinessItem> getAllBusinesses() {
        return allBusinesses;
    }

    public void setAllBusinesses(ArrayList<BusinessItem> allBusinesses) {
        this.allBusinesses = allBusinesses;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
