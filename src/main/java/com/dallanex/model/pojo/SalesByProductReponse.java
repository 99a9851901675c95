package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sales report by product or service; the list is null if "SaleReportProduct" is absent. The
 * class name keeps the callers' spelling.
 */
public class SalesByProductReponse implements Serializable {

    @SerializedName("SaleReportProduct")
    @Expose
    private ArrayList<SalesProduct> saleReportProduct = null;

    /**
     * Null when the key is absent. With no setter, only Gson fills the list, by setting the field
     * directly.
     */
    public ArrayList<SalesProduct> getSaleReportProduct() {
        return saleReportProduct;
    }
}
