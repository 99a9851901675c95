package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an invoice, read back inside Invoice and sent inside InvoiceRequest and
 * UpdateDraftRequest. Serializable through InvoiceItem.
 */
public class InvoiceProduct extends InvoiceItem {

    /**
     * The line's own id; 0 for a new line.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed ids stay null until set. Under Gson's default, null ids are left out of the JSON.
     */
    @SerializedName("invoiceid")
    @Expose
    private Integer invoiceId;
    @SerializedName("productid")
    @Expose
    private Integer productId;
    /**
     * The create screens call setItem_Name, the update screen both setters; they set the same field.
     */
    @SerializedName("itemname")
    @Expose
    private String itemName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("price")
    @Expose
    private Double price;
    /**
     * Quantity times price, as the app computes it.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    /**
     * Same underscored key as Invoice's date_created, kept as the raw string.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * Sent true for a line removed while editing an invoice.
     */
    @SerializedName("deleted")
    @Expose
    private Boolean deleted;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItem_Name(String itemName) {
        this.itemName = itemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getQuantity() {
        return quantity;
    }

    /**
     * Setting quantity or price does not update amount, so amount must be set again after either
     * changes. For example, 3.0 × 12.5 gives 37.5.
     */
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    /**
     * Left null for a kept line. Gson omits null fields unless serializeNulls is on, so in that
     * case no deleted key is sent.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
