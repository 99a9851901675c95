package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One expense category's share of total expenses. Only the category and total come from the
 * server; the colour and the percentage text are set by TotalExpensesFragment.
 */
public class TotalExpensesItem implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("total")
    @Expose
    private Double total;
    private int color;
    private String percentage;

    public String getCategory() {
        return category;
    }

    /**
     * Boxed, so it is null when "total" is absent.
     */
    public Double getTotal() {
        return total;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getPercentage() {
        return percentage;
    }

    /**
     * Plain text such as "73.9", without a percent sign.
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
