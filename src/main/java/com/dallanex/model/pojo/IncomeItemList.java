package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item's share of total sales. Only the name and total come from the server; the colour and
 * the percentage text are set by TotalSalesFragment.
 */
public class IncomeItemList implements Serializable {

    @SerializedName("item")
    @Expose
    private String item;
    @SerializedName("total")
    @Expose
    private Double total;
    private int color;
    private String percentage;

    public String getItem() {
        return item;
    }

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

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
