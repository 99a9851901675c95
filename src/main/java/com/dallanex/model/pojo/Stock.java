package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the stock analysis. The product id is text; RunStockAnalysisActivity parses it with
 * Integer.parseInt when it sends "ProductID" back with a new quantity.
 */
public class Stock implements Serializable {

    /**
     * Text, not a number, so a value that is not plain digits makes Integer.parseInt throw
     * NumberFormatException.
     */
    @SerializedName("ProductID")
    @Expose
    private String productId;
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("ItemNumber")
    @Expose
    private String itemNumber;
    /**
     * Boxed, so it is null when "QtyAvailable" is absent. The setter holds the new quantity until
     * it is sent back.
     */
    @SerializedName("QtyAvailable")
    @Expose
    private Double qtyAvailable;

    public String getProductId() {
        return productId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public Double getQtyAvailable() {
        return qtyAvailable;
    }

    public void setQtyAvailable(Double qtyAvailable) {
        this.qtyAvailable = qtyAvailable;
    }
}
