package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a 400 answer: the server's message for the user.
 */
public class ErrorMessageResponse {

    /**
     * Same key as LoginResponse.errorMessage; null when the body lacks it.
     */
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
