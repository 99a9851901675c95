/*
 * Wraps the "SaleTaxList" array of sales-tax entries; the field stays null, not empty, when the
 * JSON has no such key or sets it to null.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesTaxReportResponse implements Serializable
{
    @SerializedName("SaleTaxList")
    @Expose
    private ArrayList<ReportSaleTax> saleTaxList = null;

    public ArrayList<ReportSaleTax> getSaleTaxList() {
        return saleTaxList;
    }

    public void setSaleTaxList(ArrayList<ReportSaleTax> saleTaxList) {
        this.saleTaxList = saleTaxList;
    }
}
