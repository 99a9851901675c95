/*
 * Carries three invoice totals (paid, outstanding and draft), each a Double that Gson fills from
 * its lower-case key and leaves null when the key is absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceSummaryResponse implements Serializable {
    @SerializedName("totalpaid")
    @Expose
    private Double totalpaid;
    @SerializedName("totaloutstanding")
    @Expose
    private Double totaloutstanding;
    @SerializedName("totaldraft")
    @Expose
    private Double totaldraft;

    /**
     * Returns a boxed Double that may be null; unboxing it for arithmetic throws a
     * NullPointerException.
     */
    public Double getTotalpaid() {
        return totalpaid;
    }

    public void setTotalpaid(Double totalpaid) {
        this.totalpaid = totalpaid;
    }

    public Double getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Double totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Double getTotaldraft() {
        return totaldraft;
    }

    public void setTotaldraft(Double totaldraft) {
        this.totaldraft = totaldraft;
    }
}
