/*
 * Holds one parsed response: a Business and a list of AllTeamMemberInvite entries, which Gson
 * fills from the keys "business" and "AllTeamMemberInvite".
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllTeamMemberResponse implements Serializable {
    @SerializedName("business")
    @Expose
    private Business business;

    public List<AllTeamMemberInvite> getAllTeamMemberInviteList() {
        return allTeamMemberInviteList;
    }

    public void setAllTeamMemberInviteList(List<AllTeamMemberInvite> allTeamMemberInviteList) {
        this.allTeamMemberInviteList = allTeamMemberInviteList;
    }

    /**
     * Gson matches this capitalized key exactly, so a differently cased key leaves the list null,
     * as its initializer sets. Check for null before iterating.
     */
    @SerializedName("AllTeamMemberInvite")
    @Expose
    private List<AllTeamMemberInvite> allTeamMemberInviteList = null;

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }
}
