// Part of the API stand-in (see ApiServer): the routes of clients (Client/*).
package com.dallanex.server;

final class ClientRoutes {

    private ClientRoutes() {
    }

    static void register(ApiServer server) {
    }
}
