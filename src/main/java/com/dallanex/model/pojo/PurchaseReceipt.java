package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Play purchase details that NewSubscriptionActivity turns into JSON text with Gson and sends
 * as "PaymentToken". Only written, never read back.
 */
public class PurchaseReceipt {

    /**
     * Fields never set stay null, and Gson's default settings leave null fields out of the JSON
     * text.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    /**
     * A primitive long, so it is never null: an unset time goes out as 0 rather than being left
     * out.
     */
    @SerializedName("purchaseTime")
    @Expose
    private long purchaseTime;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("purchaseToken")
    @Expose
    private String purchaseToken;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
