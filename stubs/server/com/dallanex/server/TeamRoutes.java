// Part of the API stand-in (see ApiServer): the routes of team members (onboarding/*TeamMember*, Subscription/GetSubscriptionSeatsInfo).
package com.dallanex.server;

final class TeamRoutes {

    private TeamRoutes() {
    }

    static void register(ApiServer server) {
    }
}
