/*
 * Sends Mixpanel events tagged with the current user's and business's identity. Each public record
 * method first calls initMixpanel, which creates the shared MixpanelAPI and AppPreferences on the
 * first call. Most record methods then call setEventData, which refreshes five static identity
 * strings from preferences through setUserData and packs them under MixpanelTag keys before
 * mixpanel.track. The identity fields are static and shared by every caller. setUserData and
 * setEventData read appPreferences directly, so they need a record method to have run initMixpanel
 * before them.
 */
package com.dallanex.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.dallanex.utility.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAnalytics {

    private static final String PROJECT_TOKEN = "YOUR_MIXPANEL_PROJECT_TOKEN";

    /**
     * Shared by every record method; both stay null until the first initMixpanel call sets them
     * together.
     */
    private static MixpanelAPI mixpanel;
    private static AppPreferences appPreferences;

    /**
     * These start as a single space and are only ever overwritten with non-empty preference
     * values, so an event carries " " until a value is known, and a value once read is kept even
     * if preferences later return empty.
     */
    private static String emailId = " ";
    private static String userName = " ";
    private static String userId = " ";
    private static String businessId = " ";
    private static String businessName = " ";


    /**
     * Both objects are built only while mixpanel is null, so the context from the first call is
     * the one used and later contexts are ignored.
     */
    private static void initMixpanel(Context context) {
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(context, PROJECT_TOKEN);
            appPreferences = new AppPreferences(context);
        }
    }

    /**
     * Public but relies on appPreferences, which only initMixpanel sets. Each field is replaced
     * only when its preference is non-empty, otherwise it keeps its previous value.
     */
    public static void setUserData() {
        if (!TextUtils.isEmpty(appPreferences.getUserId())) {
            userId = appPreferences.getUserId();
        }

        // The id is turned into text by concatenation before the check, e.g. 42 becomes "42", and
        // that text is what is stored.
        if (!TextUtils.isEmpty("" + appPreferences.getCurrentBusinessId())) {
            businessId = "" + appPreferences.getCurrentBusinessId();
        }

        if (!TextUtils.isEmpty(appPreferences.getEmailId())) {
            emailId = appPreferences.getEmailId();
        }

        if (!TextUtils.isEmpty(appPreferences.getUserName())) {
            userName = appPreferences.getUserName();
        }

        // The business name is read from the current business object, which is fetched once for
        // the check and again for the value.
        if (!TextUtils.isEmpty(appPreferences.getCurrentBusiness().getBusinessName())) {
            businessName = appPreferences.getCurrentBusiness().getBusinessName();
        }

    }


    /* This event is fired when user creates a new account.
     * Tag : Email address, User ID */
    public static void recordSignUpEvent(Context context, String emailId, String userId) {
        initMixpanel(context);

        // Built only from the arguments; setUserData is not called, so the static identity fields
        // are neither read nor refreshed here.
        JSONObject props = new JSONObject();
        try {
            props.put(MixpanelTag.TAG_EMAIL, emailId);
            props.put(MixpanelTag.TAG_USER_ID, userId);
        } catch (JSONException e) {
            // A failed put is only printed; tracking still goes ahead with whatever properties
            // were added before it.
            e.printStackTrace();
        }
        Log.d("Event", "EVENT_SIGNUP" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_SIGNUP, props);

    }

    /* This event is fired when user registers a business entity for verification.
     * Tag : Email address, User ID, Business ID, Business Name, User Name */
    public static void recordRegistrationCompleteEvent(Context context, String userId, String businessId, String businessName, String userName) {
        initMixpanel(context);

        JSONObject props = new JSONObject();
        try {
            // Email comes from the static field as last refreshed, while the other four values
            // come from the arguments; since setUserData is not called here, the email may still
            // be " ".
            props.put(MixpanelTag.TAG_EMAIL, emailId);
            props.put(MixpanelTag.TAG_USER_ID, userId);
            props.put(MixpanelTag.TAG_BUSINESS_ID, businessId);
            props.put(MixpanelTag.TAG_BUSINESS_NAME, businessName);
            props.put(MixpanelTag.TAG_USER_NAME, userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mixpanel.track(MixpanelTag.EVENT_REGISTER_COMPLETE, props);

    }

    /* This event is fired when user opens the app.
     * Tag : Email address, User ID, Business ID, Business Name, User Name */
    public static void recordAppOpenEvent(Context context) {
        initMixpanel(context);

        // Refreshes the static identity fields and returns a new object holding all five of them.
        JSONObject props = setEventData();

        Log.d("Event", "EVENT_OPEN_APP" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_APP, props);


    }


    /**
     * Like the other record methods below, this follows the same three steps: init, build identity
     * properties, then a debug log and track under one MixpanelTag name.
     */
    public static void recordOpenCreateClientEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_OPEN_CREATE_CLIENT" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_CREATE_CLIENT, props);


    }

    public static void recordCreateClientEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CREATE_CLIENT" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CREATE_CLIENT, props);

    }

    public static void recordOpenCreateItemEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_OPEN_CREATE_ITEM" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_CREATE_ITEM, props);

    }

    public static void recordCreateProductEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CREATE_PRODUCT" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CREATE_PRODUCT, props);

    }

    public static void recordCreateServiceEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CREATE_SERVICE" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CREATE_SERVICE, props);

    }

    public static void recordOpenCreateInvoiceEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_OPEN_CREATE_INVOICE" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_CREATE_INVOICE, props);

    }

    public static void recordAddItemInvoiceEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        // The log label is the constant's name, while the name Mixpanel receives is the constant's
        // value, here "Added_Item_Invoice".
        Log.d("Event", "EVENT_ADDED_ITEM_INVOICES " + props.toString());
        mixpanel.track(MixpanelTag.EVENT_ADDED_ITEM_INVOICES, props);

    }

    public static void recordAddItemReceiptEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_ADDED_ITEM_RECEIPTS" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_ADDED_ITEM_RECEIPTS, props);

    }

    public static void recordAddClientInvoiceEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_ADD_CLIENT_INVOICES" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_ADD_CLIENT_INVOICES, props);

    }

    public static void recordAddClientReceiptEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_ADD_CLIENT_RECEIPTS" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_ADD_CLIENT_RECEIPTS, props);

    }


    /**
     * Tracks "Create_Invoice"; the related add-item and add-client events above are separate names
     * and are not sent from here.
     */
    public static void recordCreateInvoiceEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CREATE_INVOICE" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CREATE_INVOICE, props);

    }

    public static void recordOpenCreateReceiptEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_OPEN_CREATE_RECEIPT" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_CREATE_RECEIPT, props);

    }

    public static void recordCreateReceiptEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CREATE_RECEIPT" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CREATE_RECEIPT, props);

    }

    public static void recordOpenExistingItemEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        // Mixpanel receives "Open_Existing_Item", the value, not the constant name written in the
        // log label.
        Log.d("Event", "EVENT_OPEN_EXISTIND_ITEM" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_OPEN_EXISTIND_ITEM, props);

    }

    public static void recordUpdateExistingItemEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_UPDATE_EXIXTING_ITEM" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_UPDATE_EXIXTING_ITEM, props);

    }

    /**
     * Sends only the identity properties; no analysis data is attached to the event.
     */
    public static void recordRunStockAnalysisEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_RUN_STOCK_ANALYSIS" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_RUN_STOCK_ANALYSIS, props);

    }

    public static void recordViewClientDetailEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_VIEW_CLIENT_DETAIL" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_VIEW_CLIENT_DETAIL, props);

    }

    public static void recordViewAllClientsEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_VIEW_ALL_CLIENTS" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_VIEW_ALL_CLIENTS, props);

    }

    public static void recordClickReportsTabEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        // The event name is a literal here rather than a MixpanelTag constant, and no debug log is
        // written before tracking.
        mixpanel.track("click_reports_tab", props);

    }

    public static void recordClickReportsMenuEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        // Same as the reports tab method but under its own literal name "click_reports_menu".
        mixpanel.track("click_reports_menu", props);

    }

    /**
     * The search and add barcode events below share the same properties and differ only in event
     * name.
     */
    public static void recordClickBarcodeScannerSearchEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CLICK_BARCODE_SCANNER_SEARCH" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CLICK_BARCODE_SCANNER_SEARCH, props);

    }

    public static void recordClickBarcodeScannerAddEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CLICK_BARCODE_SCANNER_ADD" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CLICK_BARCODE_SCANNER_ADD, props);

    }

    /**
     * Tracks "Click_Refer_Earn" with the standard identity properties.
     */
    public static void recordClickReferEarnEvent(Context context) {
        initMixpanel(context);

        JSONObject props = setEventData();

        Log.d("Event", "EVENT_CLICK_REFER_EARN" + props.toString());
        mixpanel.track(MixpanelTag.EVENT_CLICK_REFER_EARN, props);

    }


    /**
     * Despite the name, this returns the properties rather than storing them; the returned object
     * has five keys, e.g. {"Email_Address", "User_ID", "Business_ID", "Business_Name",
     * "User_Name"} with whatever values the fields hold.
     */
    public static JSONObject setEventData() {
        // Must run first so the properties reflect the latest stored preferences; it also needs
        // initMixpanel to have set appPreferences.
        setUserData();

        JSONObject props = new JSONObject();
        try {
            props.put(MixpanelTag.TAG_EMAIL, emailId);
            props.put(MixpanelTag.TAG_USER_ID, userId);
            props.put(MixpanelTag.TAG_BUSINESS_ID, businessId);
            props.put(MixpanelTag.TAG_BUSINESS_NAME, businessName);
            props.put(MixpanelTag.TAG_USER_NAME, userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put failed, the partly filled object is still returned and tracked.
        return props;
    }
}
