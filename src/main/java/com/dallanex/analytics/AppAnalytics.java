/*
 * Sends one named event to both Firebase Analytics and the Facebook app-events logger. Every call
 * logs under the fixed name in DEVICE_TYPE and carries the caller's event string in a Bundle,
 * where it is both the only key and its value. Event gathers the strings callers pass in. No state
 * is kept between calls: each call fetches the Firebase instance and builds a new Facebook logger
 * from the given context.
 */
package com.dallanex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppAnalytics {

    /**
     * The event name used on both services, so events differ only by the bundle's key.
     */
    private static final String DEVICE_TYPE = "ANDROID";


    private static final String EVENT_NAME = "EVENT_NAME";

    /* Logs the event under the device type, with the event name as both key and value. */
    public static void logEvent(Context context, String event) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        // For event "SIGN_UP" the bundle becomes {SIGN_UP=SIGN_UP}.
        bundle.putString(event, event);
        firebaseAnalytics.logEvent(DEVICE_TYPE, bundle);

        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The same bundle is reused, and putting the same key again just overwrites it with the
        // same value, so Facebook receives the identical one-entry bundle.
        bundle.putString(event, event);
        logger.logEvent((DEVICE_TYPE), bundle);
    }

    /**
     * Values passed as the event argument; the value is what gets logged, and some values differ
     * from their constant names, e.g. VERIFY_EMAIL logs "VERIFY_EMAIL_BUTTON".
     */
    public interface Event {

        String LOGIN_COMPLETED = "LOGIN_COMPLETED";
        String SIGN_UP = "SIGN_UP";
        String VERIFY_EMAIL = "VERIFY_EMAIL_BUTTON";
        String CONTACT_INFO = "CONTACT_INFO_BUTTON";
        String BUSINESS_INFO = "BUSINESS_INFO_BUTTON";
        String INDUSTRY_INFO = "INDUSTRY_INFO_BUTTON";
        String ADD_BANK_INFORMATION = "ADD_BANK_INFORMATION";

        String ADD_ITEM = "ADD_ITEM_BUTTON";
        String ADD_CLIENT = "ADD_CLIENT_BUTTON";

        String CREATE_INVOICE_WHATSAPP = "CREATE_INVOICE_WHATSAPP";
        String CREATE_INVOICE_EMAIL = "CREATE_INVOICE_EMAIL";
        String CREATE_INVOICE_START = "CREATE_INVOICE_START";

        String SET_BUSINESS_GOAL = "SET_BUSINESS_GOAL";
        String COMPELTE_BUSINESS_GOAL = "COMPELTE_BUSINESS_GOAL";

        String GET_STOCK_COUNT = "GET_STOCK_COUNT";
        String ACCOUNT_TRANSACTION_REPORT = "ACCOUNT_TRANSACTION_REPORT";
        String BALANCE_SHEET_REPORT = "BALANCE_SHEET_REPORT";
        String CASHFLOW_REPORT = "CASHFLOW_REPORT";
        String TRIAL_BALANCE_REPORT = "TRIAL_BALANCE_REPORT";

        String PERFORMANCE_REPORT = "PERFORMANCE_REPORT";
        String SALES_REPORT = "SALES_REPORT";
        String SALES_TAX_REPORT = "SALES_TAX_REPORT";
        String PROFIT_LOSS_REPORT = "PROFIT_LOSS_REPORT";
        String EXPENSE_ANALYSIS_REPORT = "EXPENSE_ANALYSIS_REPORT";
        String BUSINESS_VALUE_REPORT = "BUSINESS_VALUE_REPORT";
        String INVENTORY_REPORT = "INVENTORY_REPORT";

        String DEBTORS_LIST_REPORT = "DEBTORS_LIST_REPORT";

        String UPGRADE_SUBSCRIPTION = "UPGRADE_SUBSCRIPTION";

    }

}
