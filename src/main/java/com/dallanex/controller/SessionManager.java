/*
 * Persists session data in one private SharedPreferences file: login tokens, the login flag,
 * onboarding flags, the business profile and the user plan. The constructor opens the file and
 * creates one Editor; every write method stages values on that Editor and commits synchronously,
 * and every getter rebuilds values with pref.getString, falling back to "", "No" for the yes/no
 * flags, or "0" for the PayStack flag. checkLogin and logoutUser pair the stored login flag with
 * navigation, and logoutUser erases every key before opening WelcomeActivity.
 */
package com.dallanex.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dallanex.activity.MainActivity;
import com.dallanex.activity.WelcomeActivity;
import com.dallanex.model.ModBusinessInfo;
import com.dallanex.model.ModUserDetails;
import com.dallanex.model.ModUserplan;

// business session manager for saving all data
public class SessionManager {

    // business key
    public static final String KEY_REFERRAL_CODE = "ReferralCode";
    /**
     * Each constant's text is the key written to disk, so renaming a value orphans data saved
     * under the old text, and two constants sharing a text would overwrite each other's values.
     */
    public static final String KEY_REFERRED_BY = "ReferredBy";
    public static final String KEY_COMPANYNAME = "companyname";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_DATE_CREATED = "date_created";
    public static final String KEY_FACEBOOK_URL = "facebookurl";
    public static final String KEY_INDUSTRY = "industry";
    public static final String KEY_IS_CLIENTS = "isclients";
    public static final String KEY_IS_EXPENSE = "isexpense";
    public static final String KEY_IS_ITEMS = "isitems";
    public static final String KEY_IS_SALES = "issales";
    public static final String KEY_IS_MONTHLYTARGET = "ismonthlytarget";
    public static final String KEY_ISINCORPORATED = "isincorporated";
    public static final String KEY_LINKDIN_URL = "linkdinurl";
    public static final String KEY_LOGO_URL = "logourl";
    public static final String KEY_ONLINE_PAYMENT = "onlinepayment";
    public static final String KEY_PROFILE_IMAGE = "profileimageurl";
    public static final String KEY_TWITTER_URL = "twitterurl";
    public static final String KEY_VAT_NUMBER = "vatnumber";
    public static final String KEY_OWNER_ID = "ownerid";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_TAX = "tax";
    public static final String KEY_ESTIMATE_REVENUE = "estimatedmonthlyrevenue";
    public static final String KEY_MONTHLY_TARGET = "monthlytarget";
    public static final String KEY_EMPLOYEE_SIZE = "employeesize";
    public static final String KEY_INSTA_URL = "instagramurl";
    public static final String KEY_DATE_EXPIRE = "date_expire";
    public static final String KEY_PLAN_NAME = "planname";
    public static final String KEY_PLAN_TYPE = "plantype";
    public static final String KEY_REFERRED_POINTS = "ReferredPoints";
    /**
     * KEY_ACCESS_TOKEN, KEY_USERNAME and KEY_USERID, along with KEY_EXPIRES, KEY_EXPIRES_IN,
     * KEY_TOKENTYPE and KEY_ISSUED below, form the login session written by createSession and read
     * back by getUserLoginDetail.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_USERNAME = "userName";
    public static final String KEY_USERID = "userId";
    /**
     * KEY_IS_VERIFY, KEY_IS_SET_UP_BUSINESS and KEY_IS_CLEAR_CHACHE store String flags rather than
     * booleans; their getters default to "No" when unset.
     */
    public static final String KEY_IS_VERIFY = "is_verify";
    public static final String KEY_IS_SET_UP_BUSINESS = "is_set_up_business";
    public static final String KEY_IS_CLEAR_CHACHE = "IsClearChache";
    /**
     * Stored as a String by createBusiness; getBusinessDetail reads it back with a default of "0".
     */
    public static final String KEY_IS_PAY_STACK_CONNECTED = "IsPayStackConnected";
    /**
     * Written only by setReferredReferralCode, separate from the plan's own KEY_REFERRAL_CODE and
     * KEY_REFERRED_BY.
     */
    public static final String KEY_REFERRED_REFERRAL_CODE = "referred_referral_code";
    public static final String KEY_STATE = "state";
    public static final String KEY_PHONE_NUMBER = "phonenumber";
    public static final String KEY_EXPIRES = "expires";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_CITY = "city";
    public static final String KEY_TOKENTYPE = "token_type";
    public static final String KEY_LAST_NAME = "last_name";
    /**
     * Holds the business profile id saved by createBusiness.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_ISSUED = "issued";
    // Sharedpref file name
    private static final String PREF_NAME = "DallaNex";
    // Login state key
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;
    /**
     * Used to open the preferences and to start activities; logoutUser also casts it to
     * MainActivity.
     */
    Context _context;
    SharedPreferences pref;
    /**
     * Single Editor created once and shared by every write method except clearSharedPreferences;
     * each of those methods ends with commit, so no edit stays staged after it returns.
     */
    SharedPreferences.Editor editor;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // The file name is fixed, so every SessionManager on any Context of the app reads and
        // writes the same data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    // clear shared prefernce
    public void clearSharedPreferences() {
        // Uses its own editor and apply instead of commit: the in-memory values are cleared at
        // once and the disk write finishes in the background.
        SharedPreferences preferences = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        preferences.edit().clear().apply();
        System.out.println("Shared Preferences clear");
    }

    /**
     * Create login session
     */
    public void createSession(ModUserDetails userLoginDetail) {

        // Copies each field as given; if a getter returns null, putString with null removes that
        // key, and getUserLoginDetail later returns "" for it.
        editor.putString(KEY_ACCESS_TOKEN, userLoginDetail.getAccess_token());
        editor.putString(KEY_EXPIRES, userLoginDetail.getExpires());
        editor.putString(KEY_EXPIRES_IN, userLoginDetail.getExpires_in());
        editor.putString(KEY_ISSUED, userLoginDetail.getIssued());
        editor.putString(KEY_TOKENTYPE, userLoginDetail.getToken_type());
        editor.putString(KEY_USERID, userLoginDetail.getUserId());
        editor.putString(KEY_USERNAME, userLoginDetail.getUserName());
        // commit
        editor.commit();
    }

    /**
     * Never returns null: a key that was never saved comes back as "", so a logged-out device
     * yields an object whose token is empty.
     */
    public ModUserDetails getUserLoginDetail() {
        ModUserDetails modUserDetails = new ModUserDetails();
        modUserDetails.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
        modUserDetails.setExpires(pref.getString(KEY_EXPIRES, ""));
        modUserDetails.setExpires_in(pref.getString(KEY_EXPIRES_IN, ""));
        modUserDetails.setIssued(pref.getString(KEY_ISSUED, ""));
        modUserDetails.setToken_type(pref.getString(KEY_TOKENTYPE, ""));
        modUserDetails.setUserId(pref.getString(KEY_USERID, ""));
        modUserDetails.setUserName(pref.getString(KEY_USERNAME, ""));
        return modUserDetails;
    }

    public void setIsLogin(Boolean isLoggedIn) {
        // putBoolean takes a primitive, so a null Boolean argument throws NullPointerException
        // when unboxed.
        editor.putBoolean(IS_LOGIN, isLoggedIn);
        // commit writes to disk before returning, unlike apply, so the flag is persisted even if
        // the process ends right after.
        editor.commit();
    }

    /**
     * Stored as text, not a boolean; any String is accepted.
     */
    public void setIsVerify(String isVerify) {
        editor.putString(KEY_IS_VERIFY, isVerify);
        editor.commit();
    }

    public String getIsVerify() {
        // Returns the stored text as is; callers decide what counts as verified, and an unset key
        // reads as "No".
        String isVerify = pref.getString(KEY_IS_VERIFY, "No");
        return isVerify;
    }

    /**
     * Stores the String as given; null removes the key, so getReferredReferralCode then returns
     * "".
     */
    public void setReferredReferralCode(String referral_code) {
        editor.putString(KEY_REFERRED_REFERRAL_CODE, referral_code);
        editor.commit();
    }

    public String getReferredReferralCode() {
        // Empty string when no referral code was stored.
        String referral_code = pref.getString(KEY_REFERRED_REFERRAL_CODE, "");
        return referral_code;
    }

    public void setIsSetUpBusinss(String isSetUpBusinss) {
        editor.putString(KEY_IS_SET_UP_BUSINESS, isSetUpBusinss);
        editor.commit();
    }

    public String getIsSetUpBusinss() {
        // The setup, expense, sales, clients, items and monthly-target getters all share this
        // pattern: the stored text, or "No" when unset.
        String isSetUpBusinss = pref.getString(KEY_IS_SET_UP_BUSINESS, "No");
        return isSetUpBusinss;
    }

    public void setIsExpense(String isExpense) {
        editor.putString(KEY_IS_EXPENSE, isExpense);
        editor.commit();
    }

    public String getIsExpense() {
        String isExpense = pref.getString(KEY_IS_EXPENSE, "No");
        return isExpense;
    }

    public void setIsSales(String isSales) {
        editor.putString(KEY_IS_SALES, isSales);
        editor.commit();
    }

    public String getIsSales() {
        String isSales = pref.getString(KEY_IS_SALES, "No");
        return isSales;
    }

    public void setIsClients(String isClients) {
        editor.putString(KEY_IS_CLIENTS, isClients);
        editor.commit();
    }

    public String getIsClients() {
        String isClients = pref.getString(KEY_IS_CLIENTS, "No");
        return isClients;
    }

    public void setIsItems(String isItem) {
        editor.putString(KEY_IS_ITEMS, isItem);
        editor.commit();
    }

    public String getIsItems() {
        String isItem = pref.getString(KEY_IS_ITEMS, "No");
        return isItem;
    }

    public void setIsMonthlytarget(String isMonthlytarget) {
        editor.putString(KEY_IS_MONTHLYTARGET, isMonthlytarget);
        editor.commit();
    }

    public String getIsMonthlytarget() {
        String isMonthlytarget = pref.getString(KEY_IS_MONTHLYTARGET, "No");
        return isMonthlytarget;
    }

    /**
     * Same String-flag pattern with a "No" default; the value is stored under the key text
     * IsClearChache.
     */
    public void setIsClearChache(String isClearChache) {
        editor.putString(KEY_IS_CLEAR_CHACHE, isClearChache);
        editor.commit();
    }

    public String getIsClearChache() {
        String isClearChache = pref.getString(KEY_IS_CLEAR_CHACHE, "No");
        return isClearChache;
    }

    /**
     * Only acts when isLoggedIn returns false; otherwise it does nothing and returns.
     * FLAG_ACTIVITY_NEW_TASK is needed because _context may not be an Activity.
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in, redirect to MainActivity
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting MainActivity
            _context.startActivity(i);
        }

    }

    // business profile save
    public void createBusiness(ModBusinessInfo company_info) {

        // Writes all 28 profile fields and commits once, so a profile is saved as a whole; each
        // key must match the one getBusinessDetail reads.
        editor.putString(KEY_ID, company_info.getId());
        editor.putString(KEY_FIRST_NAME, company_info.getFirst_name());
        editor.putString(KEY_LAST_NAME, company_info.getLast_name());
        editor.putString(KEY_COUNTRY, company_info.getCountry());
        editor.putString(KEY_STATE, company_info.getState());
        editor.putString(KEY_CITY, company_info.getCity());
        editor.putString(KEY_ADDRESS, company_info.getAddress());
        editor.putString(KEY_COMPANYNAME, company_info.getCompany());
        editor.putString(KEY_INDUSTRY, company_info.getIndustry());
        editor.putString(KEY_ISINCORPORATED, company_info.getIscor());
        editor.putString(KEY_EMPLOYEE_SIZE, company_info.getTeam_size());
        editor.putString(KEY_CURRENCY, company_info.getCurrency());
        editor.putString(KEY_ONLINE_PAYMENT, company_info.getIsOnlinePayment());
        editor.putString(KEY_PHONE_NUMBER, company_info.getPhone_no());
        editor.putString(KEY_OWNER_ID, company_info.getOwnerid());
        editor.putString(KEY_DOMAIN, company_info.getDomain());
        editor.putString(KEY_FACEBOOK_URL, company_info.getFacebookurl());
        editor.putString(KEY_TWITTER_URL, company_info.getTwitterurl());
        editor.putString(KEY_LINKDIN_URL, company_info.getLinkdinurl());
        editor.putString(KEY_INSTA_URL, company_info.getInstagramurl());
        editor.putString(KEY_SERVICE, company_info.getService());
        editor.putString(KEY_LOGO_URL, company_info.getLogourl());
        editor.putString(KEY_TAX, company_info.getTax());
        editor.putString(KEY_VAT_NUMBER, company_info.getVatnumber());
        editor.putString(KEY_MONTHLY_TARGET, company_info.getMonthlytarget());
        editor.putString(KEY_ESTIMATE_REVENUE, company_info.getEstimatedmonthlyrevenue());
        editor.putString(KEY_PROFILE_IMAGE, company_info.getProfileimageurl());
        editor.putString(KEY_IS_PAY_STACK_CONNECTED, company_info.getIsPayStackConnected());
        // commit changes
        editor.commit();
        System.out.println("business save successfully");
    }

    /**
     * Every field is read back with a default of "", so an unsaved profile gives an object of
     * empty strings rather than null.
     */
    public ModBusinessInfo getBusinessDetail() {
        ModBusinessInfo modBusinessInfo = new ModBusinessInfo();

        modBusinessInfo.setId(pref.getString(KEY_ID, ""));
        modBusinessInfo.setFirst_name(pref.getString(KEY_FIRST_NAME, ""));
        modBusinessInfo.setLast_name(pref.getString(KEY_LAST_NAME, ""));
        modBusinessInfo.setCountry(pref.getString(KEY_COUNTRY, ""));
        modBusinessInfo.setState(pref.getString(KEY_STATE, ""));
        modBusinessInfo.setCity(pref.getString(KEY_CITY, ""));
        modBusinessInfo.setAddress(pref.getString(KEY_ADDRESS, ""));
        modBusinessInfo.setCompany(pref.getString(KEY_COMPANYNAME, ""));
        modBusinessInfo.setIndustry(pref.getString(KEY_INDUSTRY, ""));
        modBusinessInfo.setIscor(pref.getString(KEY_ISINCORPORATED, ""));
        modBusinessInfo.setTeam_size(pref.getString(KEY_EMPLOYEE_SIZE, ""));
        modBusinessInfo.setCurrency(pref.getString(KEY_CURRENCY, ""));
        modBusinessInfo.setIsOnlinePayment(pref.getString(KEY_ONLINE_PAYMENT, ""));
        modBusinessInfo.setPhone_no(pref.getString(KEY_PHONE_NUMBER, ""));
        modBusinessInfo.setOwnerid(pref.getString(KEY_OWNER_ID, ""));
        modBusinessInfo.setDomain(pref.getString(KEY_DOMAIN, ""));
        modBusinessInfo.setFacebookurl(pref.getString(KEY_FACEBOOK_URL, ""));
        modBusinessInfo.setLinkdinurl(pref.getString(KEY_LINKDIN_URL, ""));
        modBusinessInfo.setInstagramurl(pref.getString(KEY_INSTA_URL, ""));
        modBusinessInfo.setLogourl(pref.getString(KEY_LOGO_URL, ""));
        modBusinessInfo.setTwitterurl(pref.getString(KEY_TWITTER_URL, ""));
        modBusinessInfo.setService(pref.getString(KEY_SERVICE, ""));
        modBusinessInfo.setTax(pref.getString(KEY_TAX, ""));
        modBusinessInfo.setVatnumber(pref.getString(KEY_VAT_NUMBER, ""));
        modBusinessInfo.setMonthlytarget(pref.getString(KEY_MONTHLY_TARGET, ""));
        modBusinessInfo.setEstimatedmonthlyrevenue(pref.getString(KEY_ESTIMATE_REVENUE, ""));
        modBusinessInfo.setProfileimageurl(pref.getString(KEY_PROFILE_IMAGE, ""));
        // The only profile field with a non-empty default: "0" when the PayStack flag was never
        // saved.
        modBusinessInfo.setIsPayStackConnected(pref.getString(KEY_IS_PAY_STACK_CONNECTED, "0"));
        return modBusinessInfo;
    }

    // user plan save
    public void createUserPlan(ModUserplan company_info) {
        // Seven plan and referral fields are written in one commit; getUserplanDetail reads the
        // same keys back.
        editor.putString(KEY_DATE_CREATED, company_info.getDate_created());
        editor.putString(KEY_REFERRAL_CODE, company_info.getReferralCode());
        editor.putString(KEY_REFERRED_BY, company_info.getReferredBy());
        editor.putString(KEY_REFERRED_POINTS, company_info.getReferredPoints());
        editor.putString(KEY_PLAN_NAME, company_info.getPlanname());
        editor.putString(KEY_PLAN_TYPE, company_info.getPlantype());
        editor.putString(KEY_DATE_EXPIRE, company_info.getDate_expire());
        // commit changes
        editor.commit();
    }

    /**
     * Missing keys come back as "", so an unsaved plan yields empty strings, never null.
     */
    public ModUserplan getUserplanDetail() {
        ModUserplan modUserplan = new ModUserplan();

        modUserplan.setDate_created(pref.getString(KEY_DATE_CREATED, ""));
        modUserplan.setReferralCode(pref.getString(KEY_REFERRAL_CODE, ""));
        modUserplan.setReferredBy(pref.getString(KEY_REFERRED_BY, ""));
        modUserplan.setReferredPoints(pref.getString(KEY_REFERRED_POINTS, ""));
        modUserplan.setPlanname(pref.getString(KEY_PLAN_NAME, ""));
        modUserplan.setPlantype(pref.getString(KEY_PLAN_TYPE, ""));
        modUserplan.setDate_expire(pref.getString(KEY_DATE_EXPIRE, ""));
        return modUserplan;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear followed by commit removes every key in the file, including the login flag, the
        // yes/no flags, profile and plan, so isLoggedIn then returns false. The method later casts
        // _context to MainActivity to finish it, so it throws ClassCastException unless this
        // SessionManager was built with that activity.
        editor.commit();

        // After logout redirect user to WelcomeActivity
        Intent i = new Intent(_context, WelcomeActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting WelcomeActivity
        _context.startActivity(i);
        //exit
        ((MainActivity) _context).finish();
    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install or a cleared file counts as logged out.
        return pref.getBoolean(IS_LOGIN, false);
    }

}
