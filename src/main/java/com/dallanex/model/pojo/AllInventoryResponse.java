package com.dallanex.model.pojo;

/**
 * InventoryValueFragment's name for the reply of the same product-list call
 * (ProductList/GetAllProducts), so it is that page as it is.
 */
public class AllInventoryResponse extends AllProductResponse {
}
