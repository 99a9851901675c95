package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tax rate of a sales-tax report entry (ReportSaleTax), in percent.
 */
public class Tax implements Serializable {

    @SerializedName("tax")
    @Expose
    private Double tax;

    /**
     * Null when "tax" is absent. A value of 7.5 means 7.5 percent.
     */
    public Double getTax() {
        return tax;
    }
}
