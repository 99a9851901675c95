/*
 * Holds a monthly target, an estimated monthly target and income received. Each is an Integer that
 * Gson decodes from its @SerializedName key, and each is null when its key is absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetGoalResponse implements Serializable {
    @SerializedName("monthlytarget")
    @Expose
    private Integer monthlytarget;
    @SerializedName("estimatedmonthlytarget")
    @Expose
    private Integer estimatedmonthlytarget;
    /**
     * The key "TotalIncomeRecived" is matched exactly, spelling and capitals included, so changing
     * it here alone breaks the mapping.
     */
    @SerializedName("TotalIncomeRecived")
    @Expose
    private Integer totalIncomeRecived;

    public Integer getMonthlytarget() {
        return monthlytarget;
    }

    public void setMonthlytarget(Integer monthlytarget) {
        this.monthlytarget = monthlytarget;
    }

    public Integer getEstimatedmonthlytarget() {
        return estimatedmonthlytarget;
    }

    public void setEstimatedmonthlytarget(Integer estimatedmonthlytarget) {
        this.estimatedmonthlytarget = estimatedmonthlytarget;
    }

    public Integer getTotalIncomeRecived() {
        return totalIncomeRecived;
    }

    public void setTotalIncomeRecived(Integer totalIncomeRecived) {
        this.totalIncomeRecived = totalIncomeRecived;
    }
}
