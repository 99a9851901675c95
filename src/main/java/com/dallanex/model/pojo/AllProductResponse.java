package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the product list. Gson builds the list as an ArrayList, which is what the callers
 * cast it to.
 */
public class AllProductResponse implements Serializable {

    /**
     * currentpage is an Integer, so a missing page number stays null. Unboxing it to int would
     * then throw a NullPointerException.
     */
    @SerializedName("currentpage")
    @Expose
    private Integer currentpage;
    @SerializedName("pagetotal")
    @Expose
    private Integer pagetotal;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public Integer getCurrentpage() {
        return currentpage;
    }

    public Integer getPagetotal() {
        return pagetotal;
    }

    public List<Product> getProducts() {
        return products;
    }
}
