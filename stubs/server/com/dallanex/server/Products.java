// Part of the API stand-in (see ApiServer): the items (products and services) of every business,
// with their stock. ProductRoutes answers the app's ProductList/* calls from here; other areas
// (invoices, reports, dashboard) read it through of(store).
package com.dallanex.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The item list of one server. Every reader and writer runs under the Store's lock (the server
 * calls each handler holding it), so the plain collections need no other guard.
 *
 * Stock: a product (TrackInventory) keeps the quantity of its last stock count (add, update or
 * ProductList/ProductCount) and how much the business had sold of it at that moment; what
 * remains is that count less what was sold since, as the invoice book tells it
 * (Invoices.soldQuantity: live invoices and receipts). So a sale takes stock out, and cancelling
 * or deleting it puts the stock back. A service (no TrackInventory) has no stock.
 */
public final class Products {

    /** Dates as ProductList answers an expiry date (DateUtils.DATE_FORMAT_5). */
    static final String EXPIRY_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    private static final Map<Store, Products> LISTS = new WeakHashMap<>();

    /** One item under the keys of model/pojo/Product. */
    public static final class Product {
        public int id;
        public int businessId;
        public String userId = "";
        public String stockNumber = "";
        public String name = "";
        public String description = "";
        public double unitPrice;
        public double costOfItem;
        public boolean trackInventory;
        /** The quantity of the last stock count. */
        public double countedQuantity;
        /** What had been sold of it when it was last counted. */
        public double soldAtCount;
        /** The link of its picture, or "". */
        public String imageUrl = "";
        public String barcode = "";
        public String units = "";
        public String category = "";
        /** The day it expires, "yyyy-MM-dd", or "" for none. */
        public String expiryDay = "";
        public String size = "";
        public String color = "";
        /** Store.TIME_FORMAT. */
        public String dateCreated;
        public boolean deleted;
    }

    private final Store store;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private int nextId = 1;

    private Products(Store store) {
        this.store = store;
    }

    /** The item list of the server that holds this store. */
    public static Products of(Store store) {
        synchronized (LISTS) {
            return LISTS.computeIfAbsent(store, Products::new);
        }
    }

    /** Keeps a new item: numbers it and dates it now. */
    void add(Product p) {
        p.id = nextId++;
        p.dateCreated = Store.now(Store.TIME_FORMAT);
        products.put(p.id, p);
    }

    /** The item of that id, deleted ones included; null when there is none. */
    public Product get(int id) {
        return products.get(id);
    }

    /** The business's items that are not deleted, oldest first. */
    public List<Product> ofBusiness(int businessId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.businessId == businessId && !p.deleted) {
                list.add(p);
            }
        }
        return list;
    }

    /** Everything the business has sold of the item on live invoices and receipts. */
    public double sold(Product p) {
        return Invoices.of(store).soldQuantity(p.businessId, p.id);
    }

    /** What is in stock now: the last count less what was sold since; 0 for a service. */
    public double remaining(Product p) {
        return p.trackInventory ? p.countedQuantity - (sold(p) - p.soldAtCount) : 0;
    }

    /** Records a stock count: the quantity there is now. */
    void count(Product p, double quantity) {
        p.countedQuantity = quantity;
        p.soldAtCount = sold(p);
    }

    /** The value of the stock the business holds: what remains of each product at its cost. */
    public double inventoryValue(int businessId) {
        double sum = 0;
        for (Product p : ofBusiness(businessId)) {
            if (p.trackInventory) {
                sum += Math.max(remaining(p), 0) * p.costOfItem;
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** model/pojo/Product. */
    public JsonObject view(Product p) {
        return Json.obj("id", p.id,
                "stocknumber", p.stockNumber,
                "productname", p.name,
                "description", p.description,
                "unitprice", p.unitPrice,
                "userid", p.userId,
                "businessid", p.businessId,
                "costofitem", p.costOfItem,
                "isdeleted", p.deleted,
                "date_created", p.dateCreated,
                "QuantityRemains", remaining(p),
                "QtyinStock", p.trackInventory ? p.countedQuantity : 0,
                "ProductSold", sold(p),
                "ItemImage", p.imageUrl,
                "BarCodeNumber", p.barcode,
                "Units", p.units,
                "Category", p.category,
                "TrackInventory", p.trackInventory,
                "ExpireDate", p.expiryDay.isEmpty() ? "" : format(parse(p.expiryDay, "yyyy-MM-dd"), EXPIRY_FORMAT),
                "Size", p.size,
                "Color", p.color);
    }

    /** A date in the pattern, or null when it is not one. */
    static Date parse(String text, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
