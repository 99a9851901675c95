/*
 * Carries an inventory summary from JSON: two Integer counts and three item names as plain
 * strings, each bound by Gson to the key in its @SerializedName. Boxed and String fields stay null
 * when the payload omits them.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventorySummaryResponse implements Serializable {
    @SerializedName("totalproducts")
    @Expose
    private Integer totalproducts;
    @SerializedName("mostsolditem")
    @Expose
    private String mostsolditem;
    /**
     * Integer, so a fractional monthly total fails parsing.
     */
    @SerializedName("monthlytotal")
    @Expose
    private Integer monthlytotal;
    /**
     * The capitalised keys "ProfitableItemName" and "LowestItemName" must match the payload
     * exactly; the Java names start in lower case without changing the mapping.
     */
    @SerializedName("ProfitableItemName")
    @Expose
    private String profitableItemName;
    @SerializedName("LowestItemName")
    @Expose
    private String lowestItemName;

    public Integer getTotalproducts() {
        return totalproducts;
    }

    public void setTotalproducts(Integer totalproducts) {
        this.totalproducts = totalproducts;
    }

    public String getMostsolditem() {
        return mostsolditem;
    }

    public void setMostsolditem(String mostsolditem) {
        this.mostsolditem = mostsolditem;
    }

    public Integer getMonthlytotal() {
        return monthlytotal;
    }

    public void setMonthlytotal(Integer monthlytotal) {
        this.monthlytotal = monthlytotal;
    }

    public String getProfitableItemName() {
        return profitableItemName;
    }

    public void setProfitableItemName(String profitableItemName) {
        this.profitableItemName = profitableItemName;
    }

    public String getLowestItemName() {
        return lowestItemName;
    }

    public void setLowestItemName(String lowestItemName) {
        this.lowestItemName = lowestItemName;
    }
}
