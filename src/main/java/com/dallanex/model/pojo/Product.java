/*
 * Models one product as Gson reads it from and writes it to JSON, covering identity, pricing,
 * stock counts and descriptive text, plus three fields the app sets locally. Each value lives in
 * its own field behind a getter and setter, with no checks or derived values, so setters accept
 * null or any number. Gson and Java serialization both carry the JSON-mapped fields, while the
 * transient bitmap is skipped by both.
 */
package com.dallanex.model.pojo;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable
{
    /**
     * Boxed, so a product read without an "id" key has a null id; the JSON key match is exact and
     * case-sensitive.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("stocknumber")
    @Expose
    private String stocknumber;

    @SerializedName("productname")
    @Expose
    private String productname;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Unit price and cost of item arrive as Doubles with no rounding or currency scaling, so a
     * JSON 12.5 is held as 12.5.
     */
    @SerializedName("unitprice")
    @Expose
    private Double unitprice;

    /**
     * userid is a String while businessid is an Integer, so the two IDs are kept and passed in
     * different Java types.
     */
    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("businessid")
    @Expose
    private Integer businessid;

    @SerializedName("costofitem")
    @Expose
    private Double costofitem;

    @SerializedName("isdeleted")
    @Expose
    private Boolean isdeleted;

    /**
     * Dates such as this and expireDate stay raw strings; no parsing or format check happens in
     * this class.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;

    /**
     * The three stock figures are independent fields; nothing here computes one from the others or
     * checks that they agree.
     */
    @SerializedName("QuantityRemains")
    @Expose
    private Double quantityRemains;

    @SerializedName("QtyinStock")
    @Expose
    private Double qtyinStock;

    @SerializedName("ProductSold")
    @Expose
    private Double productSold;

    /**
     * itemImage is a String from JSON and is separate from itemImageBitmap; setting one leaves the
     * other unchanged.
     */
    @SerializedName("ItemImage")
    @Expose
    private String itemImage;

    @SerializedName("BarCodeNumber")
    @Expose
    private String barCodeNumber;

    @SerializedName("Units")
    @Expose
    private String units;

    @SerializedName("Category")
    @Expose
    private String category;

    /**
     * Boxed Boolean, so it may be null as well as true or false; testing it directly in an if
     * needs a null check to avoid an unboxing exception.
     */
    @SerializedName("TrackInventory")
    @Expose
    private Boolean trackInventory;

    @SerializedName("ExpireDate")
    @Expose
    private String expireDate;

    @SerializedName("Size")
    @Expose
    private String size;

    @SerializedName("Color")
    @Expose
    private String color;

    /*
    Not from response
     */
    private Integer idForInvoice;
    private Double selectedQuantity;

    /**
     * Bitmap is not Serializable, so this field is transient; a Product passed by Java
     * serialization arrives with it null.
     */
    private transient Bitmap itemImageBitmap;

    /**
     * Gson also skips transient fields by default, so this stays null after parsing until
     * setItemImageBitmap is called.
     */
    public Bitmap getItemImageBitmap() {
        return itemImageBitmap;
    }

    public void setItemImageBitmap(Bitmap itemImageBitmap) {
        this.itemImageBitmap = itemImageBitmap;
    }

    public Integer getIdForInvoice() {
        return idForInvoice;
    }

    public void setIdForInvoice(Integer idForInvoice) {
        this.idForInvoice = idForInvoice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStocknumber() {
        return stocknumber;
    }

    public void setStocknumber(String stocknumber) {
        this.stocknumber = stocknumber;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(Double unitprice) {
        this.unitprice = unitprice;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getBusinessid() {
        return businessid;
    }

    public void setBusinessid(Integer businessid) {
        this.businessid = businessid;
    }

    public Double getCostofitem() {
        return costofitem;
    }

    public void setCostofitem(Double costofitem) {
        this.costofitem = costofitem;
    }

    public Boolean getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(Boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Double getQuantityRemains() {
        return quantityRemains;
    }

    public void setQuantityRemains(Double quantityRemains) {
        this.quantityRemains = quantityRemains;
    }

    public Double getQtyinStock() {
        return qtyinStock;
    }

    public void setQtyinStock(Double qtyinStock) {
        this.qtyinStock = qtyinStock;
    }

    public Double getProductSold() {
        return productSold;
    }

    public void setProductSold(Double productSold) {
        this.productSold = productSold;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getBarCodeNumber() {
        return barCodeNumber;
    }

    public void setBarCodeNumber(String barCodeNumber) {
        this.barCodeNumber = barCodeNumber;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getTrackInventory() {
        return trackInventory;
    }

    public void setTrackInventory(Boolean trackInventory) {
        this.trackInventory = trackInventory;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * No constructor or initializer sets this value, so it is null until something assigns it.
     */
    public Double getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(Double selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }
}
