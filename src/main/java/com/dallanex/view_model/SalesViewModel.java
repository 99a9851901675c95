/*
 * Stores a sales list plus draft, paid and outstanding totals as strings, which outside code
 * computes and pushes in through the setters. Being an AndroidX ViewModel, it keeps these values
 * while its owner is recreated.
 */
package com.dallanex.view_model;

import androidx.lifecycle.ViewModel;

import com.dallanex.model.ModSales;

import java.util.List;

public class SalesViewModel extends ViewModel {
    String totaldraft, totalpaid, totaloutstanding;
    List<ModSales> salesList;

    public List<ModSales> getSalesList()
    {
        return salesList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * here too.
     */
    public void setSalesList(List<ModSales> salesList)
    {
        this.salesList=salesList;
    }

    public String getTotaldraft()
    {
        return totaldraft;
    }

    public void setTotaldraft(String totaldraft)
    {
        this.totaldraft=totaldraft;
    }

    public String getTotalpaid()
    {
        return totalpaid;
    }

    public void setTotalpaid(String totalpaid)
    {
        this.totalpaid=totalpaid;
    }

    public String getTotaloutstanding()
    {
        return totaloutstanding;
    }

    public void setTotaloutstanding(String totaloutstanding)
    {
        this.totaloutstanding=totaloutstanding;
    }


}
