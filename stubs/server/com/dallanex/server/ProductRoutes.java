// Part of the API stand-in (see ApiServer): the routes of items and stock (ProductList/*).
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProductRoutes {

    /** The category every business's list starts with, so the add form has one to preselect. */
    static final String FIRST_CATEGORY = "General";

    private ProductRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Products products = Products.of(store);

        // AddProductItemFragment, AddServiceFragment: stocknumber, productname, description,
        // costofitem, unitprice, Units, Image (base64, a link or ""), TrackInventory, userid,
        // businessid; a product also QuantityInStock, BarcodeNumber, ProductCategory, ExpireDate
        // (DateUtils.DATE_FORMAT_1 or ""), Colour, Size. Answers the Product.
        server.route("POST", "ProductList/AddProduct", req -> {
            Store.Business b = business(store, req, req.integer("businessid"));
            Products.Product p = new Products.Product();
            p.businessId = b.id;
            p.userId = req.user.userId;
            p.trackInventory = Boolean.parseBoolean(req.text("TrackInventory"));
            fill(server, products, p, req);
            products.add(p);
            return products.view(p);
        });

        // The same two screens with the item's id; the same keys. Answers the Product.
        server.route("POST", "ProductList/UpdateProduct", req -> {
            Store.Business b = business(store, req, req.integer("businessid"));
            Products.Product p = product(products, b, req.integer("id"));
            Products.Product before = copy(p);
            try {
                fill(server, products, p, req);
            } catch (ApiError e) {
                restore(p, before);
                throw e;
            }
            return products.view(p);
        });

        // InventorySummaryFragment (limit 300, sortorder, fromdate/todate as dd/MM/yyyy, "" or
        // "null" for none, categoryname), AllItemsActivity, AddInVentoryItemActivity (limit = the
        // plan's item limit), InventoryValueFragment, the invoice screens (limit 1): businessid,
        // sortby=date_created, limit, page, sortorder (asc|desc), searchquery (a part of the name
        // or the barcode). Answers AllProductResponse.
        server.route("GET", "ProductList/GetAllProducts", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            Date from = day(req.param("fromdate"), "fromdate");
            Date to = day(req.param("todate"), "todate");
            String search = text(req.param("searchquery")).toLowerCase(Locale.ROOT);
            String category = text(req.param("categoryname"));
            List<Products.Product> list = new ArrayList<>();
            for (Products.Product p : products.ofBusiness(b.id)) {
                String created = p.dateCreated.substring(0, 10);
                if (from != null && created.compareTo(Products.format(from, "yyyy-MM-dd")) < 0
                        || to != null && created.compareTo(Products.format(to, "yyyy-MM-dd")) > 0) {
                    continue;
                }
                if (!category.isEmpty() && !category.equalsIgnoreCase(p.category)) {
                    continue;
                }
                if (!search.isEmpty() && !p.name.toLowerCase(Locale.ROOT).contains(search)
                        && !p.barcode.toLowerCase(Locale.ROOT).contains(search)) {
                    continue;
                }
                list.add(p);
            }
            // Oldest first by creation; ids break ties within the same second.
            list.sort(Comparator.comparing((Products.Product p) -> p.dateCreated).thenComparingInt(p -> p.id));
            if ("desc".equalsIgnoreCase(text(req.param("sortorder")))) {
                Collections.reverse(list);
            }
            Integer limit = req.intParam("limit");
            Integer page = req.intParam("page");
            int size = limit == null || limit < 1 ? list.size() : limit;
            int current = page == null || page < 1 ? 1 : page;
            int pages = Math.max(1, (list.size() + Math.max(size, 1) - 1) / Math.max(size, 1));
            JsonArray items = new JsonArray();
            for (int i = (current - 1) * size; i < list.size() && i < current * size; i++) {
                items.add(products.view(list.get(i)));
            }
            return Json.obj("currentpage", current, "pagetotal", pages, "products", items);
        });

        // InventorySummaryFragment: businessid, userid. Answers a bare list of the category
        // names its items use, each once.
        server.route("GET", "ProductList/GetUniqueProductCategory", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            JsonArray names = new JsonArray();
            for (String name : categories(products, b, false)) {
                names.add(name);
            }
            return names;
        });

        // AddProductItemFragment: businessid, userid. Answers ProductCategoryResponse: the
        // business's categories, the first one it starts with, then those its items use.
        server.route("GET", "ProductList/GetProductCategoryList", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            JsonArray list = new JsonArray();
            for (String name : categories(products, b, true)) {
                list.add(Json.obj("Category", name));
            }
            JsonObject answer = Json.obj("userid", req.user.userId, "businessid", b.id);
            answer.add("ProductCategoryList", list);
            return answer;
        });

        // InventorySummaryFragment: businessid, userid and sortby (yesterday, today, thisweek,
        // thismonth, thisyear) or fromdate and todate (dd/MM/yyyy). Answers
        // InventorySummaryResponse: how many items there are, the item sold most and the one that
        // made the most profit in the period (live invoices and receipts issued in it), and the
        // product with the least stock.
        server.route("GET", "ProductList/GetProductSummaryData", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            Date[] period = period(req);
            Map<Integer, double[]> sales = new LinkedHashMap<>();
            for (Invoices.Invoice i : Invoices.of(store).ofBusiness(b.id)) {
                Date issued = i.issueDate == null ? null : Products.parse(i.issueDate.substring(0, Math.min(19, i.issueDate.length())), Store.TIME_FORMAT);
                if (!i.isLive() || issued == null || issued.before(period[0]) || !issued.before(period[1])) {
                    continue;
                }
                for (Invoices.Line l : i.lines) {
                    Products.Product p = l.productId == null ? null : products.get(l.productId);
                    if (p != null && p.businessId == b.id && !p.deleted) {
                        double[] s = sales.computeIfAbsent(p.id, k -> new double[2]);
                        s[0] += l.quantity;
                        s[1] += l.quantity * (l.price - p.costOfItem);
                    }
                }
            }
            String mostSold = null;
            String mostProfitable = null;
            double bestQuantity = 0;
            double bestProfit = 0;
            for (Map.Entry<Integer, double[]> e : sales.entrySet()) {
                if (e.getValue()[0] > bestQuantity) {
                    bestQuantity = e.getValue()[0];
                    mostSold = products.get(e.getKey()).name;
                }
                if (e.getValue()[1] > bestProfit) {
                    bestProfit = e.getValue()[1];
                    mostProfitable = products.get(e.getKey()).name;
                }
            }
            String lowest = null;
            double least = 0;
            for (Products.Product p : products.ofBusiness(b.id)) {
                if (p.trackInventory && (lowest == null || products.remaining(p) < least)) {
                    lowest = p.name;
                    least = products.remaining(p);
                }
            }
            return Json.obj("totalproducts", products.ofBusiness(b.id).size(),
                    "mostsolditem", mostSold,
                    "ProfitableItemName", mostProfitable,
                    "LowestItemName", lowest);
        });

        // InventorySummaryFragment, after the swipe: productid, userid, businessid.
        server.route("POST", "ProductList/DeleteProduct", req -> {
            Store.Business b = business(store, req, req.integer("businessid"));
            Products.Product p = product(products, b, req.integer("productid"));
            p.deleted = true;
            return products.view(p);
        });

        // RunStockAnalysisActivity: businessid, userid, sortby (pullallstock, stocklessthan with
        // qtyFilter, stockexpiring with expiringdate as dd/MM/yyyy), sortorder (descending: the
        // newest product first, ascending: the oldest). Answers a bare list of Stock for the
        // products (not services) that match: those with less than qtyFilter left, or those that
        // expire on or before expiringdate.
        server.route("GET", "ProductList/NewRunStockAnalysis", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            String sortBy = text(req.param("sortby"));
            Double below = null;
            Date expiring = null;
            if (sortBy.equalsIgnoreCase("stocklessthan")) {
                below = Json.toDouble(req.param("qtyFilter"), "qtyFilter");
                if (below == null) {
                    throw ApiError.bad("Please enter a valid quantity.");
                }
            } else if (sortBy.equalsIgnoreCase("stockexpiring")) {
                expiring = day(req.param("expiringdate"), "expiringdate");
                if (expiring == null) {
                    throw ApiError.bad("Please select a stock expiry date.");
                }
            } else if (!sortBy.equalsIgnoreCase("pullallstock")) {
                throw ApiError.bad("Invalid sortby.");
            }
            List<Products.Product> list = new ArrayList<>();
            for (Products.Product p : products.ofBusiness(b.id)) {
                if (!p.trackInventory
                        || below != null && products.remaining(p) >= below
                        || expiring != null && (p.expiryDay.isEmpty()
                        || p.expiryDay.compareTo(Products.format(expiring, "yyyy-MM-dd")) > 0)) {
                    continue;
                }
                list.add(p);
            }
            list.sort(Comparator.comparing((Products.Product p) -> p.dateCreated).thenComparingInt(p -> p.id));
            if (!"ascending".equalsIgnoreCase(text(req.param("sortorder")))) {
                Collections.reverse(list);
            }
            JsonArray stock = new JsonArray();
            for (Products.Product p : list) {
                stock.add(Json.obj("ProductID", p.id, "ItemName", p.name, "ItemNumber", p.stockNumber,
                        "QtyAvailable", products.remaining(p)));
            }
            return stock;
        });

        // RunStockAnalysisActivity, a new count of one product: BusinessId, UserId, ProductID,
        // QtyinStock, DateUpdated, both in the query and in the body. Answers the Product.
        server.route("POST", "ProductList/ProductCount", req -> {
            Store.Business b = business(store, req, req.integer("BusinessId"));
            Products.Product p = product(products, b, req.integer("ProductID"));
            Double quantity = req.number("QtyinStock");
            if (quantity == null || quantity < 0) {
                throw ApiError.bad("Please enter the quantity in stock.");
            }
            if (!p.trackInventory) {
                throw ApiError.bad("A service has no stock to count.");
            }
            products.count(p, quantity);
            return products.view(p);
        });
    }

    /** Copies what the add and update forms send onto the item; 400 on a value it cannot take. */
    private static void fill(ApiServer server, Products products, Products.Product p, Req req) {
        if (req.text("productname").isEmpty()) {
            throw ApiError.bad(p.trackInventory ? "Please enter the product name." : "Please enter the service name.");
        }
        p.name = req.text("productname");
        p.stockNumber = req.text("stocknumber");
        p.description = req.text("description");
        p.units = req.text("Units");
        p.unitPrice = amount(req, "unitprice");
        p.costOfItem = amount(req, "costofitem");
        if (req.str("Image") != null) {
            p.imageUrl = Images.of(server).url(req.text("Image"), "The item picture is not a valid image.");
        }
        if (p.trackInventory) {
            p.barcode = req.text("BarcodeNumber");
            p.category = req.text("ProductCategory");
            p.color = req.text("Colour");
            p.size = req.text("Size");
            String expiry = req.text("ExpireDate");
            if (expiry.isEmpty()) {
                p.expiryDay = "";
            } else {
                Date d = Products.parse(expiry, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (d == null) {
                    throw ApiError.bad("Invalid ExpireDate.");
                }
                p.expiryDay = Products.format(d, "yyyy-MM-dd");
            }
            double quantity = amount(req, "QuantityInStock");
            products.count(p, quantity);
        }
    }

    private static double amount(Req req, String name) {
        Double d = req.number(name);
        if (d != null && d < 0) {
            throw ApiError.bad("Invalid " + name + ".");
        }
        return d == null ? 0 : d;
    }

    private static Products.Product copy(Products.Product p) {
        Products.Product c = new Products.Product();
        restore(c, p);
        return c;
    }

    private static void restore(Products.Product p, Products.Product from) {
        p.stockNumber = from.stockNumber;
        p.name = from.name;
        p.description = from.description;
        p.unitPrice = from.unitPrice;
        p.costOfItem = from.costOfItem;
        p.countedQuantity = from.countedQuantity;
        p.soldAtCount = from.soldAtCount;
        p.imageUrl = from.imageUrl;
        p.barcode = from.barcode;
        p.units = from.units;
        p.category = from.category;
        p.expiryDay = from.expiryDay;
        p.size = from.size;
        p.color = from.color;
    }

    /** The business the request names, which the signed-in account must belong to. */
    private static Store.Business business(Store store, Req req, Integer businessId) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    private static Products.Product product(Products products, Store.Business b, Integer id) {
        Products.Product p = id == null ? null : products.get(id);
        if (p == null || p.businessId != b.id || p.deleted) {
            throw ApiError.bad("Item not found.");
        }
        return p;
    }

    /** The business's category names, each once (whatever the case), in the order first used. */
    private static Collection<String> categories(Products products, Store.Business b, boolean withFirst) {
        Map<String, String> names = new LinkedHashMap<>();
        if (withFirst) {
            names.put(FIRST_CATEGORY.toLowerCase(Locale.ROOT), FIRST_CATEGORY);
        }
        for (Products.Product p : products.ofBusiness(b.id)) {
            if (!p.category.isEmpty()) {
                names.putIfAbsent(p.category.toLowerCase(Locale.ROOT), p.category);
            }
        }
        return names.values();
    }

    private static String text(String s) {
        return s == null || s.trim().equals("null") ? "" : s.trim();
    }

    /** A dd/MM/yyyy day of the query, or null when it is empty or "null"; 400 when malformed. */
    private static Date day(String s, String name) {
        if (text(s).isEmpty()) {
            return null;
        }
        Date d = Products.parse(text(s), "dd/MM/yyyy");
        if (d == null) {
            throw ApiError.bad("Invalid " + name + ".");
        }
        return d;
    }

    /** The [start, end) of the period a summary asks for. */
    private static Date[] period(Req req) {
        Calendar start = Calendar.getInstance(Locale.US);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        String sortBy = text(req.param("sortby")).toLowerCase(Locale.ROOT);
        switch (sortBy) {
            case "today":
                break;
            case "yesterday":
                start.add(Calendar.DAY_OF_MONTH, -1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "thisweek":
                start.setFirstDayOfWeek(Calendar.MONDAY);
                while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    start.add(Calendar.DAY_OF_MONTH, -1);
                }
                break;
            case "thismonth":
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case "thisyear":
                start.set(Calendar.DAY_OF_YEAR, 1);
                break;
            case "":
                Date from = day(req.param("fromdate"), "fromdate");
                Date to = day(req.param("todate"), "todate");
                if (from == null || to == null) {
                    throw ApiError.bad("Please select a date range.");
                }
                start.setTime(from);
                end.setTime(to);
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                throw ApiError.bad("Invalid sortby.");
        }
        return new Date[]{start.getTime(), end.getTime()};
    }
}
