/*
 * Each getter reads its key and parses the stored JSON again through JSONParser. The derived
 * getters (business id, permission level, roles, token, user id) all start from
 * getCurrentBusiness, getLoginResponse or getUserInfoResponse and return null or a default when
 * nothing is stored. Writes use apply, so the new value can be read at once while the disk write
 * finishes in the background.
 */
package com.dallanex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.SubscribedSubscriptionDetail;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.parser.JSONParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored session: the login answer, the user info, the current business, the plan
 * answer and a few counters, each under one key of one SharedPreferences file.
 */
public class AppPreferences {

    /**
     * Renaming this file would make every stored session unreadable, so the user would be signed
     * out.
     */
    private static final String PREF_NAME = "AppPreferences";
    /**
     * The file the older session store (controller.SessionManager) writes.
     */
    private static final String OLD_PREF_NAME = "DallaNex";

    /**
     * A value saved under a key can be read back only under that same key; renaming a key leaves
     * the old value stranded.
     */
    private static final String KEY_LOGIN_RESPONSE = "login_response";
    private static final String KEY_USER_INFO_RESPONSE = "user_info_response";
    private static final String KEY_CURRENT_BUSINESS = "current_business";
    private static final String KEY_USER_PLAN_RESPONSE = "user_plan_response";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_APP_OPEN_COUNT = "app_open_count";

    /**
     * Kept so clearOldPreferences can open the second preferences file.
     */
    private final Context context;
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveLoginResponse(String json) {
        preferences.edit().putString(KEY_LOGIN_RESPONSE, json).apply();
    }

    public LoginResponse getLoginResponse() {
        return JSONParser.parseJsonToObject(preferences.getString(KEY_LOGIN_RESPONSE, ""), LoginResponse.class);
    }

    public void removeLoginResponse() {
        preferences.edit().remove(KEY_LOGIN_RESPONSE).apply();
    }

    public void saveUserInfoResponse(String json) {
        preferences.edit().putString(KEY_USER_INFO_RESPONSE, json).apply();
    }

    public UserInfoResponse getUserInfoResponse() {
        return JSONParser.parseJsonToObject(preferences.getString(KEY_USER_INFO_RESPONSE, ""), UserInfoResponse.class);
    }

    public void saveCurrentBusiness(BusinessItem businessItem) {
        // Unlike the other save methods, this one takes an object and turns it into JSON itself.
        preferences.edit().putString(KEY_CURRENT_BUSINESS, JSONParser.convertObjecToJson(businessItem)).apply();
    }

    public BusinessItem getCurrentBusiness() {
        return JSONParser.parseJsonToObject(preferences.getString(KEY_CURRENT_BUSINESS, ""), BusinessItem.class);
    }

    public Integer getCurrentBusinessId() {
        BusinessItem businessItem = getCurrentBusiness();
        // Null when no business has been saved yet.
        return businessItem != null ? businessItem.getBusinessid() : null;
    }

    /**
     * The account's permission level in the current business (PermissionUtility.ROLE_*); the
     * owner's level 0 when none is stored.
     */
    public int getUserPermissionLevel() {
        BusinessItem businessItem = getCurrentBusiness();
        // Both checks are needed: a saved business whose permission level is missing also falls
        // back to the owner's level.
        if (businessItem != null && businessItem.getPermissionLevel() != null) {
            return businessItem.getPermissionLevel();
        }
        return PermissionUtility.ROLE_BUSINESS_OWNER;
    }

    public Integer getTeamMemberUserId() {
        BusinessItem businessItem = getCurrentBusiness();
        return businessItem != null ? businessItem.getTeammemberuserid() : null;
    }

    /**
     * The account's role name in the current business, or "" when none is stored.
     */
    public String getroles() {
        BusinessItem businessItem = getCurrentBusiness();
        return businessItem != null && businessItem.getRoles() != null ? businessItem.getRoles() : "";
    }

    public ArrayList<BusinessItem> getAllBusinesses() {
        LoginResponse loginResponse = getLoginResponse();
        // The list comes from the login answer, not from the user info that
        // getCurrentBusinessSettingDetails searches.
        return loginResponse != null ? loginResponse.getAllBusinesses() : null;
    }

    /**
     * The settings of the current business, as the user info lists them.
     */
    public Business getCurrentBusinessSettingDetails() {
        UserInfoResponse userInfoResponse = getUserInfoResponse();
        Integer businessId = getCurrentBusinessId();
        // The user info, its list and the current id must all be present; if any is missing, the
        // result is null.
        if (userInfoResponse != null && userInfoResponse.getBusinesses() != null && businessId != null) {
            for (Business business : userInfoResponse.getBusinesses()) {
                // The first business whose id equals the current id wins; equals compares the
                // boxed id by value.
                if (businessId.equals(business.getId())) {
                    return business;
                }
            }
        }
        return null;
    }

    public String getUserAccessToken() {
        LoginResponse loginResponse = getLoginResponse();
        // Returning "" instead of null means NetworkRequestUtils.getAuthHeader builds "Bearer "
        // rather than "Bearer null" when the user is signed out.
        return loginResponse != null && loginResponse.getAccessToken() != null ? loginResponse.getAccessToken() : "";
    }

    public String getUserId() {
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse != null ? loginResponse.getUserId() : null;
    }

    /**
     * During sign-up the login answer of the registration is the one stored.
     */
    public String getUserIdForRegistration() {
        return getUserId();
    }

    public String getEmailId() {
        LoginResponse loginResponse = getLoginResponse();
        return loginResponse != null ? loginResponse.getEmail() : null;
    }

    public String getUserName() {
        UserInfoResponse userInfoResponse = getUserInfoResponse();
        if (userInfoResponse == null) {
            return null;
        }
        String firstName = userInfoResponse.getFirstname() != null ? userInfoResponse.getFirstname() : "";
        String lastName = userInfoResponse.getLastname() != null ? userInfoResponse.getLastname() : "";
        // Trimming removes the joining space when a name is missing, e.g. only "Ada" gives "Ada",
        // and neither name gives "".
        return (firstName + " " + lastName).trim();
    }

    public void saveUserPlanResponse(String json) {
        preferences.edit().putString(KEY_USER_PLAN_RESPONSE, json).apply();
    }

    /**
     * The plan in force: of the business's subscriptions the server listed, the last one whose
     * expiry date has not passed; null when none has.
     */
    public SubscribedSubscriptionDetail getUserCurrentPlan() {
        String json = preferences.getString(KEY_USER_PLAN_RESPONSE, "");
        // An empty or missing key means no plan answer has been saved, so no plan is in force.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SubscribedSubscriptionDetail currentPlan = null;
        // The cast is unchecked; it relies on JSONParser returning a list of this type for
        // AlREADY_SUBSCRIBED_SUBSCRIPTION.
        List<SubscribedSubscriptionDetail> plans = (List<SubscribedSubscriptionDetail>)
                JSONParser.parseJsonToArrayObject(json, JSONParser.AlREADY_SUBSCRIBED_SUBSCRIPTION);
        if (plans != null) {
            for (SubscribedSubscriptionDetail plan : plans) {
                // The loop does not stop at the first match, so each active entry replaces the one
                // before, e.g. for [expired A, active B, active C] the result is C; null entries
                // are skipped.
                if (plan != null && AppUtility.isSubscriptionDateActive(plan.getDateExpire())) {
                    currentPlan = plan;
                }
            }
        }
        return currentPlan;
    }

    public void saveAppVersion(String version) {
        preferences.edit().putString(KEY_APP_VERSION, version).apply();
    }

    public String getAppVersion() {
        return preferences.getString(KEY_APP_VERSION, "");
    }

    public void increaseAppOpenCount() {
        // A stored count of 4 becomes 5; with nothing stored, the count starts at 0 and becomes 1.
        preferences.edit().putInt(KEY_APP_OPEN_COUNT, getAppOpenCount() + 1).apply();
    }

    public int getAppOpenCount() {
        return preferences.getInt(KEY_APP_OPEN_COUNT, 0);
    }

    /**
     * Drops what the older session store kept; this store replaces it.
     */
    public void clearOldPreferences() {
        // Only the older file is emptied; this store's own file is left as it is.
        context.getSharedPreferences(OLD_PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Forgets the whole session: login, user info, business and plan.
     */
    public void clearAll() {
        String version = getAppVersion();
        int openCount = getAppOpenCount();
        // An Editor applies clear before the puts in the same edit, so the version and open count
        // read just above survive the sign-out.
        preferences.edit().clear().putString(KEY_APP_VERSION, version).putInt(KEY_APP_OPEN_COUNT, openCount).apply();
    }
}
