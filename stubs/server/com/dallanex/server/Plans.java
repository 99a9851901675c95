// Part of the API stand-in (see ApiServer): the plan ids of utility/AppConstants and the plan a
// new business starts on.
package com.dallanex.server;

import com.dallanex.utility.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Plans {

    static final int FREE = AppConstants.PLAN_FREE_ID;
    static final int TRIAL = AppConstants.PLAN_TRIAL_ID;
    /** UserPlanUtility describes the trial as a 30-day one. */
    static final int TRIAL_DAYS = 30;
    /** The free plan has no end. */
    static final String NO_END = "9999-12-31T23:59:59";

    /** The answer to a store purchase, which this server cannot confirm. */
    static final String UNPAID = "The payment could not be confirmed with the store, so your plan has not changed.";

    private static final Map<Store, List<Purchase>> PURCHASES = new WeakHashMap<>();

    /** A store purchase as Subscription/AddSubcriptionMobile received it; it raises no plan. */
    static final class Purchase {
        final int businessId;
        final String userId;
        final int planId;
        final int months;
        final String deviceType;
        final String paymentToken;
        final String paymentDateTime;
        final String dateReceived = Store.now(Store.TIME_FORMAT);

        Purchase(int businessId, String userId, int planId, int months, String deviceType, String paymentToken,
                 String paymentDateTime) {
            this.businessId = businessId;
            this.userId = userId;
            this.planId = planId;
            this.months = months;
            this.deviceType = deviceType;
            this.paymentToken = paymentToken;
            this.paymentDateTime = paymentDateTime;
        }
    }

    private Plans() {
    }

    /** Every purchase the server received, oldest first (call while holding the store's lock). */
    static List<Purchase> purchases(Store store) {
        synchronized (PURCHASES) {
            return PURCHASES.computeIfAbsent(store, k -> new ArrayList<>());
        }
    }

    /** The purchases received for one business, oldest first. */
    static List<Purchase> purchasesOf(Store store, int businessId) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases(store)) {
            if (p.businessId == businessId) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * A new business gets the free plan and, after it, the 30-day trial: the trial is the plan in
     * force until it expires, then the free plan is. The app needs some plan in force at all times
     * (FeaturesUsageLimitUtility reads the plan id without a null check).
     */
    static void start(Store store, Store.Business b, Store.Account owner) {
        store.addSubscription(b, owner.userId, FREE, NO_END, false);
        store.addSubscription(b, owner.userId, TRIAL, Store.daysFromNow(TRIAL_DAYS), true);
    }

    /** The plan names the app shows (UserPlanUtility.getCurrentPlanName). */
    static String name(int id) {
        if (id == FREE) {
            return "Free";
        } else if (id == TRIAL) {
            return "Trial";
        } else if (id == AppConstants.PLAN_STARTER_MONTHLY_ID || id == AppConstants.PLAN_STARTER_QUATERLY_ID
                || id == AppConstants.PLAN_STARTER_YEARLY_ID) {
            return "Starter";
        } else if (id == AppConstants.PLAN_GROWTH_MONTHLY_ID || id == AppConstants.PLAN_GROWTH_QUATERLY_ID
                || id == AppConstants.PLAN_GROWTH_YEARLY_ID) {
            return "Growth";
        } else if (id == AppConstants.PLAN_ENTERPRISE_ID || id == AppConstants.PLAN_ENTERPRISE_MONTHLY_ID
                || id == AppConstants.PLAN_ENTERPRISE_QUARTERLY_ID || id == AppConstants.PLAN_ENTERPRISE_YEARLY_ID) {
            return "Enterprise";
        }
        return "";
    }

    static String type(int id) {
        if (id == AppConstants.PLAN_STARTER_QUATERLY_ID || id == AppConstants.PLAN_GROWTH_QUATERLY_ID
                || id == AppConstants.PLAN_ENTERPRISE_QUARTERLY_ID) {
            return "Quarterly";
        } else if (id == AppConstants.PLAN_STARTER_YEARLY_ID || id == AppConstants.PLAN_GROWTH_YEARLY_ID
                || id == AppConstants.PLAN_ENTERPRISE_YEARLY_ID) {
            return "Yearly";
        }
        return "Monthly";
    }
}
