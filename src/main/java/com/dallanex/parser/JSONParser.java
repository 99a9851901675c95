/*
 * Converts between JSON text and the app's model objects using Gson, with a new Gson instance on
 * every call. parseJsonToObject handles one object of a caller-given class, and convertObjecToJson
 * serializes any object. parseJsonToArrayObject picks the list element type from a string key that
 * must equal one of the constants below. No state is shared between calls.
 */
package com.dallanex.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.CountryCodeData;
import com.dallanex.model.pojo.Currency;
import com.dallanex.model.pojo.ExpenseCategory;
import com.dallanex.model.pojo.IndustryOption;
import com.dallanex.model.pojo.Language;
import com.dallanex.model.pojo.ProfitDetail;
import com.dallanex.model.pojo.ReportDebtor;
import com.dallanex.model.pojo.Stock;
import com.dallanex.model.pojo.SubscribedSubscriptionDetail;

import java.util.ArrayList;

public class JSONParser {

    /**
     * parseJsonToArrayObject compares its parseType against these values with equals, so a caller
     * may pass either the constant or an equal literal such as "country".
     */
    public static String COUNTRY = "country";
    public static String CATEGORY = "category";
    public static String DEBTORS_REPORT = "debtor_report";
    public static String INVENTORY_CATEGORY = "inventory_category";
    public static String RUN_STOCK_ANALYSIS_RESPONSE = "RunStockAnalysisResponse";
    public static String PAIDINCOMERESPONSE = "PaidIncomeResponse";
    public static String AlREADY_SUBSCRIBED_SUBSCRIPTION = "AlREADY_SUBSCRIBED_SUBSCRIPTION";
    public static String INDUSTRY_OPTION = "Industry";
    public static String LANGUAGE = "Language";
    public static String CURRENCY = "currency";
    public static String COUNTRYCODE = "country_code";

    /**
     * Returns null for a null or empty json without calling Gson; otherwise returns Gson's result,
     * typed as classType.
     */
    public static <T> T parseJsonToObject(String json, Class<T> classType) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, classType);
        }
        return null;
    }

    /**
     * Gson serializes fields by reflection; a null object gives the text "null" rather than a null
     * String.
     */
    public static String convertObjecToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Each key selects an ArrayList element type, and the JSON must be an array of matching
     * objects. A key that matches no constant, including null, skips parsing and returns null. A
     * null json also yields null from Gson.
     */
    public static Object parseJsonToArrayObject(String json, String parseType) {

        Gson gson = new Gson();
        Object resultObject = null;

        if (COUNTRY.equals(parseType)) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so each
            // element becomes a Country rather than a generic map.
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<Country>>() {
            }.getType());
        } else if (INDUSTRY_OPTION.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<IndustryOption>>() {
            }.getType());
        } else if (LANGUAGE.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<Language>>() {
            }.getType());
        } else if (CURRENCY.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<Currency>>() {
            }.getType());
        } else if (CATEGORY.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<ExpenseCategory>>() {
            }.getType());
        } else if (PAIDINCOMERESPONSE.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<ProfitDetail>>() {
            }.getType());
        } else if (RUN_STOCK_ANALYSIS_RESPONSE.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<Stock>>() {
            }.getType());
        } else if (AlREADY_SUBSCRIBED_SUBSCRIPTION.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<SubscribedSubscriptionDetail>>() {
            }.getType());
        } else if (DEBTORS_REPORT.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<ReportDebtor>>() {
            }.getType());
        } else if (INVENTORY_CATEGORY.equals(parseType)) {
            // Only this key produces a list of plain strings instead of model objects.
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        else if (COUNTRYCODE.equals(parseType)) {
            resultObject = gson.fromJson(json, new TypeToken<ArrayList<CountryCodeData>>() {
            }.getType());
        }

        // The declared type is Object, so the caller must cast to the ArrayList type that matches
        // the key it passed.
        return resultObject;
    }

}
