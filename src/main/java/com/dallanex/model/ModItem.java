/*
 * Defines the Room row for one cached item, with Room mapping each field to a column of the same
 * name. Besides the int key, all nine fields are Strings that stay null until set, and the class
 * holds nothing but getters and setters.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the itemList table; one cached item row. Prices and quantities are kept as text.
 */
@Entity(tableName = "itemList")
public class ModItem {

    /**
     * Local table key; 0 lets SQLite assign it on insert. The String id below is the server's
     * id, not the key.
     */
    @PrimaryKey(autoGenerate = true)
    int itemid;
    String item;
    String description;
    /**
     * Prices are text, so any arithmetic on them needs parsing and must handle null or blank
     * values.
     */
    String unitPrice;
    String stockNumber;
    String id;
    String unitCost;
    /**
     * total is stored, not derived, so changing unitPrice or quantity through their setters leaves
     * it as it was.
     */
    String total;
    /**
     * quantity and quantityInStock are separate columns, and neither setter updates the other.
     */
    String quantity;
    String quantityInStock;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantityInStock() {
        return quantityInStock;
    }

    public void setQuantityInStock(String quantityInStock) {
        this.quantityInStock = quantityInStock;
    }
}
