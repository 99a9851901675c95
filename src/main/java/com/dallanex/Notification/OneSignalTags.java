/*
 * Holds the package-private tag keys under which AppNotification sends user and business details
 * to OneSignal.
 */
package com.dallanex.Notification;

public class OneSignalTags {
    static final String TAG_EMAIL = "Email_Address";
    static final String TAG_USER_ID = "User_ID";
    static final String TAG_BUSINESS_ID = "Business_ID";
    static final String TAG_BUSINESS_NAME = "Business_Name";
    static final String TAG_USER_NAME = "User_Name";
}
