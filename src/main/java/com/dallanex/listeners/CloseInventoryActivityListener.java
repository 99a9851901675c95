/*
 * Callback that receives a Product when the inventory screen should close.
 */
package com.dallanex.listeners;

import com.dallanex.model.pojo.Product;

public interface CloseInventoryActivityListener {
    void closeInventoryScreen(Product product);
}
