/*
 * Sets up the OneSignal push SDK and tags the device with the signed-in user's email, user id,
 * business id, business name and user name, all read from AppPreferences. initialization starts
 * the SDK with the application id. setUserData copies each non-empty preference value into a field
 * and sends every field as a tag under the keys defined in OneSignalTags.
 */
package com.dallanex.Notification;

import android.content.Context;
import android.text.TextUtils;

import com.onesignal.OneSignal;
import com.dallanex.utility.AppPreferences;

public class AppNotification {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private Context context;
    private AppPreferences appPreferences;
    /**
     * Each tag value starts as a single space, so a tag is sent even when its preference is empty;
     * because the fields persist, a later call with an emptied preference resends the earlier
     * value.
     */
    private String emailId = " ";
    private String userId = " ";
    private String businessId = " ";
    private String businessName = " ";
    private String userName = " ";

    public AppNotification(Context context) {
        this.context = context;
        this.appPreferences = new AppPreferences(context);
    }

    public void initialization() {
        // Full logging to the log output, with no on-screen alert dialogs.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(context);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
    }

    public void setUserData() {
        if (!TextUtils.isEmpty(appPreferences.getUserId()))
            userId = appPreferences.getUserId();

        // Appending an empty string turns the business id into text, e.g. 12 becomes "12", before
        // the emptiness check.
        if (!TextUtils.isEmpty(appPreferences.getCurrentBusinessId() + ""))
            businessId = appPreferences.getCurrentBusinessId() + "";

        if (!TextUtils.isEmpty(appPreferences.getEmailId()))
            emailId = appPreferences.getEmailId();

        if (!TextUtils.isEmpty(appPreferences.getUserName()))
            userName = appPreferences.getUserName();

        if (!TextUtils.isEmpty(appPreferences.getCurrentBusiness().getBusinessName()))
            businessName = appPreferences.getCurrentBusiness().getBusinessName();

        OneSignal.sendTag(OneSignalTags.TAG_EMAIL, emailId);
        OneSignal.sendTag(OneSignalTags.TAG_USER_ID, userId);
        OneSignal.sendTag(OneSignalTags.TAG_BUSINESS_ID, businessId);
        OneSignal.sendTag(OneSignalTags.TAG_BUSINESS_NAME, businessName);
        OneSignal.sendTag(OneSignalTags.TAG_USER_NAME, userName);
    }

}
