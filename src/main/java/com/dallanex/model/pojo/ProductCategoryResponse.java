/*
 * Wraps a JSON object holding a list of product categories together with userid and businessid
 * values, read by Gson through the annotated keys.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductCategoryResponse implements Serializable
{

    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a String, a
     * Double for a number, or a map.
     */
    @SerializedName("userid")
    @Expose
    private Object userid;

    @SerializedName("businessid")
    @Expose
    private Integer businessid;

    @SerializedName("ProductCategoryList")
    @Expose
    private List<ProductCategory> productCategoryList = null;

    public List<ProductCategory> getProductCategoryList() {
        return productCategoryList;
    }

    public void setProductCategoryList(List<ProductCategory> productCategoryList) {
        this.productCategoryList = productCategoryList;
    }

    public Integer getBusinessid() {
        return businessid;
    }

    public void setBusinessid(Integer businessid) {
        this.businessid = businessid;
    }

    public Object getUserid() {
        return userid;
    }

    public void setUserid(Object userid) {
        this.userid = userid;
    }
}
