// Part of the API stand-in (see ApiServer): the routes of items and stock (ProductList/*).
package com.dallanex.server;

final class ProductRoutes {

    private ProductRoutes() {
    }

    static void register(ApiServer server) {
    }
}
