package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sales report by customer; the list is null if "SaleReportCustomers" is absent.
 */
public class SalesByCustomerResponse implements Serializable {

    @SerializedName("SaleReportCustomers")
    @Expose
    private ArrayList<SalesCustomer> saleReportCustomers = null;

    /**
     * Null when the key is absent. There is no setter, so only Gson fills this list.
     */
    public ArrayList<SalesCustomer> getSaleReportCustomers() {
        return saleReportCustomers;
    }
}
