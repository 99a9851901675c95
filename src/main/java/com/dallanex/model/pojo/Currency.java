/*
 * Maps one currency entry's "id" and "currency" keys onto the two fields. A missing key leaves its
 * field null, and Gson sets the fields without calling the setters.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A currency of onboarding/GetCurrencyList, shown as its text.
 */
public class Currency {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("currency")
    @Expose
    private String currency;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
