package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a client's history, with the client's summary figures; ClientPreviewActivity reads
 * the summary and the page total from page 1 only.
 */
public class ClientPreviewResponse implements Serializable {

    /**
     * Integer, so a missing key reads as null, and unboxing it without a check throws.
     */
    @SerializedName("pagetotal")
    @Expose
    private Integer pagetotal;
    @SerializedName("summarydata")
    @Expose
    private ClientPreviewSummary summaryData;
    /**
     * Stays null, not empty, when the page has no clienthistorydata key.
     */
    @SerializedName("clienthistorydata")
    @Expose
    private List<ClientHistoryData> clientHistoryData = null;

    public Integer getPagetotal() {
        return pagetotal;
    }

    public ClientPreviewSummary getSummaryData() {
        return summaryData;
    }

    public List<ClientHistoryData> getClientHistoryData() {
        return clientHistoryData;
    }
}
