// Part of the API stand-in (see ApiServer): the lists the set-up screens offer, and creating and
// updating a business (onboarding/*).
package com.dallanex.server;

import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.Currency;
import com.dallanex.model.pojo.IndustryOption;
import com.dallanex.model.pojo.Language;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OnboardingRoutes {

    /** The lists the server ships; an entry's id is its place in the list, from 1. */
    static final String[] COUNTRIES = {"Ghana", "Kenya", "Nigeria", "South Africa", "United Kingdom",
            "United States", "Canada", "Germany", "France", "India"};
    static final String[] CURRENCIES = {"Ghana Cedi - GH₵", "Kenya Shilling - KSh", "Nigeria Naira - ₦",
            "South Africa Rand - R", "United Kingdom Pound - £", "United States Dollar - $", "Canada Dollar - C$",
            "Euro Member Countries - €", "India Rupee - ₹"};
    static final String[] LANGUAGES = {"English", "French", "German", "Spanish", "Portuguese"};
    static final String[] INDUSTRIES = {"Agriculture", "Beauty and Cosmetics", "Church and Religious Organization",
            "Construction", "Consulting and Professional Services", "Education", "Fashion and Clothing",
            "Food and Drinks", "Health and Fitness", "Retail", "Technology", "Transport and Logistics", "Other"};

    private OnboardingRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        server.route("GET", "onboarding/GetCountryList", req -> {
            List<Country> list = new ArrayList<>();
            for (int i = 0; i < COUNTRIES.length; i++) {
                Country c = new Country();
                c.setId(i + 1);
                c.setCountry(COUNTRIES[i]);
                list.add(c);
            }
            return list;
        });

        server.route("GET", "onboarding/GetCurrencyList", req -> {
            List<Currency> list = new ArrayList<>();
            for (int i = 0; i < CURRENCIES.length; i++) {
                Currency c = new Currency();
                c.setId(i + 1);
                c.setCurrency(CURRENCIES[i]);
                list.add(c);
            }
            return list;
        });

        server.route("GET", "onboarding/GetLanguageList", req -> {
            List<Language> list = new ArrayList<>();
            for (int i = 0; i < LANGUAGES.length; i++) {
                Language l = new Language();
                l.setId(i + 1);
                l.setLanguage(LANGUAGES[i]);
                list.add(l);
            }
            return list;
        });

        server.route("GET", "onboarding/getotherindustry", req -> {
            List<IndustryOption> list = new ArrayList<>();
            for (int i = 0; i < INDUSTRIES.length; i++) {
                IndustryOption o = new IndustryOption();
                o.setId(i + 1);
                o.setIndustry(INDUSTRIES[i]);
                list.add(o);
            }
            return list;
        });

        // SetUpBusinessFeaturesFragment: userid, firstname, lastname, country, companyname,
        // employeesize, currency, address, CustomField [{"Vencrugoal": feature}]. Creates a
        // business owned by the account, on the starting plan. Answers the Business with
        // "Businesslist", its people (userid, firstname, lastname).
        server.route("POST", "onboarding/Addonboarding", req -> {
            Store.Account a = AccountRoutes.self(req, req.str("userid"));
            String companyName = req.required("companyname", "Please enter your company name.");
            a.firstName = req.text("firstname");
            a.lastName = req.text("lastname");
            Store.Business b = store.addBusiness(a);
            JsonObject f = b.fields;
            for (String key : new String[]{"city", "country", "industry", "state", "address", "employeesize", "currency",
                    "domain", "facebookurl", "twitterurl", "linkdinurl", "instagramurl", "logourl", "service",
                    "vatnumber", "Language"}) {
                f.addProperty(key, req.text(key));
            }
            f.addProperty("companyname", companyName);
            f.addProperty("phonenumber", req.str("phonenumber") != null ? req.text("phonenumber") : a.phoneNumber);
            f.addProperty("isincorporated", 0);
            f.addProperty("onlinepayment", 0);
            f.addProperty("IsSendPaymentReceipt", 0);
            f.addProperty("tax", 0.0);
            f.addProperty("monthlytarget", 0);
            f.addProperty("estimatedmonthlyrevenue", 0);
            f.addProperty("date_created", Store.now(Store.DAY_FORMAT));
            JsonElement features = Json.get(req.body, "CustomField");
            if (features != null && features.isJsonArray()) {
                for (JsonElement e : features.getAsJsonArray()) {
                    JsonElement goal = e.isJsonObject() ? Json.get(e.getAsJsonObject(), "Vencrugoal") : null;
                    if (goal != null && goal.isJsonPrimitive()) {
                        b.goals.add(goal.getAsString());
                    }
                }
            }
            store.addMember(b.id, a.userId, 0, "Owner");
            Plans.start(store, b, a);
            JsonObject answer = Views.business(b);
            JsonArray people = new JsonArray();
            for (Store.Member m : store.membersOf(b)) {
                Store.Account p = store.accounts.get(m.userId);
                JsonObject item = Views.businessItem(store, m);
                item.addProperty("userid", p.userId);
                item.addProperty("firstname", p.firstName);
                item.addProperty("lastname", p.lastName);
                people.add(item);
            }
            answer.add("Businesslist", people);
            return answer;
        });

        // BussinessSettingsActivity, CreateInvoiceActivity, UpdateInvoiceActivity: Id, UserId,
        // City, Companyname, Phonenumber, Image (base64 of a new logo, the logo's URL, or "" for
        // none), Logourl (always ""), Industry, Address, Country, Language. Answers the Business.
        server.route("POST", "onboarding/UpdateMobileBusiness", req -> {
            Store.Business b = business(store, req);
            JsonObject f = b.fields;
            copyText(req, f, "City", "city");
            copyText(req, f, "Companyname", "companyname");
            copyText(req, f, "Phonenumber", "phonenumber");
            copyText(req, f, "Industry", "industry");
            copyText(req, f, "Address", "address");
            copyText(req, f, "Country", "country");
            copyText(req, f, "Language", "Language");
            if (f.get("companyname").getAsString().isEmpty()) {
                throw ApiError.bad("Please enter your company name.");
            }
            if (req.str("Image") != null) {
                f.addProperty("logourl", Images.of(server).url(req.text("Image"), "The logo is not a valid image."));
            }
            return Views.business(b);
        });

        // CreateInvoiceActivity, UpdateInvoiceActivity: IsSendPaymentReceipts, VatNumber, Tax,
        // DefaultCurrency, UserId, Id. Answers the Business.
        server.route("POST", "onboarding/UpdateMobilePaymentSettings", req -> {
            Store.Business b = business(store, req);
            Integer sendReceipts = req.integer("IsSendPaymentReceipts");
            Double tax = req.number("Tax");
            if (tax != null && (tax < 0 || tax > 100)) {
                throw ApiError.bad("The tax must be between 0 and 100 percent.");
            }
            if (sendReceipts != null) {
                b.fields.addProperty("IsSendPaymentReceipt", sendReceipts);
            }
            if (tax != null) {
                b.fields.addProperty("tax", tax);
            }
            copyText(req, b.fields, "VatNumber", "vatnumber");
            copyText(req, b.fields, "DefaultCurrency", "currency");
            return Views.business(b);
        });
    }

    /** The business of the body's "Id", which the signed-in account (its "UserId") works in. */
    static Store.Business business(Store store, Req req) {
        AccountRoutes.self(req, req.str("UserId"));
        Integer id = req.integer("Id");
        Store.Business b = id == null ? null : store.businesses.get(id);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    private static void copyText(Req req, JsonObject fields, String bodyKey, String key) {
        if (req.str(bodyKey) != null) {
            fields.addProperty(key, req.text(bodyKey));
        }
    }
}
