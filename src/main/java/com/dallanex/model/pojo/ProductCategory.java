package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product category; the key is "Category", as Product reads a product's category.
 */
public class ProductCategory implements Serializable {

    /**
     * The key is capitalised and Gson matches keys by exact case, so a "category" key would leave
     * this null.
     */
    @SerializedName("Category")
    @Expose
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
