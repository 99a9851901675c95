package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One team member invite, passed to AddTeamMemberActivity as the Serializable
 * "AllTeamMemberInvite" extra. The keys match the ones that screen sends when it invites or
 * updates a member.
 */
public class AllTeamMemberInvite implements Serializable {

    /**
     * id is an Integer, so it stays null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("firstname")
    @Expose
    private String firstName;
    @SerializedName("lastname")
    @Expose
    private String lastName;
    /**
     * Gson matches only the SerializedName keys, not the Java field names. The keys mix styles, so
     * copy each one exactly.
     */
    @SerializedName("memberemail")
    @Expose
    private String memberEmail;
    @SerializedName("roles")
    @Expose
    private String roles;
    /**
     * Kept as Integer, so a missing level stays null.
     */
    @SerializedName("permissionLevel")
    @Expose
    private Integer permissionLevel;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * status is a primitive boolean, so a missing key reads as false, unlike permissionLevel,
     * which stays null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getRoles() {
        return roles;
    }

    public Integer getPermissionLevel() {
        return permissionLevel;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public boolean isStatus() {
        return status;
    }
}
