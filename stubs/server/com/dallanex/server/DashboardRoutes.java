// Part of the API stand-in (see ApiServer): the routes of the dashboard, goals and reports (Dashboard/*, TAccount/*).
package com.dallanex.server;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    static void register(ApiServer server) {
    }
}
