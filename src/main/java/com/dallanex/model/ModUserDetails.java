/*
 * Holds the signed-in user's token fields as plain Strings, with only getters and setters and no
 * Room or Gson annotations.
 */
package com.dallanex.model;

/**
 * A plain holder for the signed-in user's token fields, saved and read back by SessionManager.
 */
public class ModUserDetails {

    /**
     * Every field, including expires_in, is a String that stays null until set, so expiry checks
     * must parse it and handle null or non-numeric text.
     */
    String access_token, expires, expires_in, issued, token_type, userId, userName;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
