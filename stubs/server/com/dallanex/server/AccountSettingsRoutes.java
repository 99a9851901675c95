// Part of the API stand-in (see ApiServer): the routes of bank accounts and profile (AccountSettings/*).
package com.dallanex.server;

final class AccountSettingsRoutes {

    private AccountSettingsRoutes() {
    }

    static void register(ApiServer server) {
    }
}
