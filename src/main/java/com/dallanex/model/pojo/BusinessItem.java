package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One business the account belongs to, with the account's permission level and role in it.
 */
public class BusinessItem implements Serializable {

    /**
     * No setters: every field here comes only from the JSON.
     */
    @SerializedName("businessid")
    @Expose
    private Integer businessid;
    @SerializedName("businessname")
    @Expose
    private String businessName;
    /**
     * Boxed Integer, so a missing key reads as null. The primitive int under the same key in
     * LoginResponse reads 0 instead.
     */
    @SerializedName("permissionLevel")
    @Expose
    private Integer permissionLevel;
    @SerializedName("teammemberuserid")
    @Expose
    private Integer teammemberuserid;
    @SerializedName("roles")
    @Expose
    private String roles;

    public Integer getBusinessid() {
        return businessid;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Integer getPermissionLevel() {
        return permissionLevel;
    }

    public Integer getTeammemberuserid() {
        return teammemberuserid;
    }

    public String getRoles() {
        return roles;
    }

    /**
     * Shown by the business spinner's default item views.
     */
    @Override
    public String toString() {
        return businessName;
    }
}
