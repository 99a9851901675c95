// Part of the API stand-in (see ApiServer): the plans of a business (Subscription/*).
package com.dallanex.server;

import com.google.gson.JsonArray;

final class SubscriptionRoutes {

    private SubscriptionRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // MainActivity, NewSubscriptionActivity: ?businessid=&UserId=. Answers every plan period
        // of the business as SubscribedSubscriptionDetail, oldest first; the app takes the last
        // one that has not expired as the plan in force.
        server.route("GET", "Subscription/GetSubscriptionByUserIDAndBusinessID", req -> {
            AccountRoutes.self(req, req.param("UserId"));
            Integer businessId = req.intParam("businessid");
            Store.Business b = businessId == null ? null : store.businesses.get(businessId);
            Store.Member m = b == null ? null : store.member(req.user, b.id);
            if (m == null || m.permissionLevel == Views.BLOCKED) {
                throw ApiError.bad("Business not found.");
            }
            JsonArray list = new JsonArray();
            String now = Store.now(Store.TIME_FORMAT);
            for (Store.Subscription s : store.subscriptionsOf(b)) {
                list.add(Json.obj("Id", s.id,
                        "planid", s.planId,
                        "userid", s.userId,
                        "date_created", s.dateCreated,
                        "status", s.dateExpire.compareTo(now) > 0 ? "Active" : "Expired",
                        "Subscriptionid", s.subscriptionId,
                        "date_expire", s.dateExpire,
                        "istrial", s.trial,
                        "Businessid", s.businessId,
                        "GoogleSubscriptionId", null,
                        "AppleSubscriptionId", null));
            }
            return list;
        });
    }
}
