/*
 * Gson reply that holds the accounts under the "banks" key; getBanks returns null when that key is
 * absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every bank account of the business.
 */
public class AllBankResponse implements Serializable {

    @SerializedName("banks")
    @Expose
    private List<Bank> banks = null;

    public List<Bank> getBanks() {
        return banks;
    }
}
