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
            Store.Business b = business(store, req, req.intParam("businessid"));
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

        // NewSubscriptionActivity, after Play reports a purchase: DeviceType, PaymentToken (the
        // PurchaseReceipt as JSON text), PaymentDateTime, OptedSubscriptionPlanId, Date_expired
        // (""), Peroid (months), Userid, BusinessId. The server cannot check a purchase with the
        // store, so it keeps what was sent and answers that the payment is not confirmed: the plan
        // in force stays as it was.
        server.route("POST", "Subscription/AddSubcriptionMobile", req -> {
            Store.Account a = AccountRoutes.self(req, req.text("Userid"));
            Store.Business b = business(store, req, req.integer("BusinessId"));
            Integer planId = req.integer("OptedSubscriptionPlanId");
            if (planId == null || planId == Plans.TRIAL || planId == Plans.FREE || Plans.name(planId).isEmpty()) {
                throw ApiError.bad("Invalid plan.");
            }
            Integer months = req.integer("Peroid");
            if (months == null || months <= 0) {
                throw ApiError.bad("Invalid period.");
            }
            Plans.purchases(store).add(new Plans.Purchase(b.id, a.userId, planId, months, req.text("DeviceType"),
                    req.text("PaymentToken"), req.text("PaymentDateTime")));
            throw ApiError.bad(Plans.UNPAID);
        });
    }

    /** The business the request names, which the signed-in account must work in; 400 otherwise. */
    private static Store.Business business(Store store, Req req, Integer businessId) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }
}
