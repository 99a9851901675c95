// Part of the API stand-in (see ApiServer): the stored records in the JSON shapes the app reads.
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Shared by the areas: model/pojo/LoginResponse, BusinessItem, Business, UserInfoResponse, Userplan. */
public final class Views {

    /** The level that PermissionUtility.ROLE_BUSINESS_DELETED names: the account was removed. */
    static final int BLOCKED = 99;

    private Views() {
    }

    /** model/pojo/BusinessItem. */
    public static JsonObject businessItem(Store store, Store.Member m) {
        Store.Business b = store.businesses.get(m.businessId);
        return Json.obj("businessid", b.id,
                "businessname", Json.get(b.fields, "companyname").getAsString(),
                "permissionLevel", m.permissionLevel,
                "teammemberuserid", m.teamMemberUserId,
                "roles", m.roles);
    }

    /**
     * The account's businesses as BusinessItems. An account that has none yet gets one entry
     * with businessid 0, as the app expects: LoginActivity keeps a business before it reads the
     * answer and sends an account whose businesses all have id 0 to business setup.
     */
    public static JsonArray businessItems(Store store, Store.Account a, Integer firstId) {
        JsonArray items = new JsonArray();
        List<Store.Member> members = store.membersOf(a);
        for (Store.Member m : members) {
            if (firstId != null && m.businessId == firstId) {
                items.add(businessItem(store, m));
            }
        }
        for (Store.Member m : members) {
            if (firstId == null || m.businessId != firstId) {
                items.add(businessItem(store, m));
            }
        }
        if (items.size() == 0) {
            items.add(Json.obj("businessid", 0, "businessname", "", "permissionLevel", 0,
                    "teammemberuserid", null, "roles", ""));
        }
        return items;
    }

    /** model/pojo/LoginResponse. */
    public static JsonObject login(Store store, Store.Account a, String token) {
        JsonArray items = businessItems(store, a, null);
        return Json.obj("userid", a.userId,
                "email", a.email,
                "emailconfirmed", a.emailConfirmed,
                "access_token", token,
                "permissionLevel", items.get(0).getAsJsonObject().get("permissionLevel").getAsInt(),
                "allbusinesses", items);
    }

    /** model/pojo/Business. */
    public static JsonObject business(Store.Business b) {
        JsonObject o = b.fields.deepCopy();
        o.addProperty("id", b.id);
        o.addProperty("ownerid", b.ownerId);
        o.add("userroles", new JsonArray());
        o.add("connectedpayments", new JsonArray());
        return o;
    }

    /** model/pojo/Userplan: the plan in force for the business, or null. */
    public static JsonObject userplan(Store store, Store.Business b) {
        Store.Subscription s = b == null ? null : store.planInForce(b);
        if (s == null) {
            return null;
        }
        return Json.obj("planid", s.planId,
                "planname", Plans.name(s.planId),
                "plantype", Plans.type(s.planId),
                "date_expire", s.dateExpire,
                "isactive", true,
                "trialdays", s.trial ? Plans.TRIAL_DAYS : null);
    }

    /**
     * model/pojo/UserInfoResponse for the account, seen from one of its businesses (businessId, or
     * its first one when null): "business" holds the businesses it may work in, "Businesslist"
     * its places in them with that business first.
     */
    public static JsonObject userInfo(Store store, Store.Account a, Integer businessId) {
        Store.Member current = null;
        JsonArray businesses = new JsonArray();
        for (Store.Member m : store.membersOf(a)) {
            if (m.permissionLevel != BLOCKED) {
                businesses.add(business(store.businesses.get(m.businessId)));
                if (current == null && businessId == null || businessId != null && m.businessId == businessId) {
                    current = m;
                }
            }
        }
        Store.Business currentBusiness = current == null ? null : store.businesses.get(current.businessId);
        return Json.obj("userid", a.userId,
                "email", a.email,
                "emailconfirmed", a.emailConfirmed,
                "loginprovider", a.loginProvider,
                "firstname", a.firstName,
                "lastname", a.lastName,
                "currentbusinessid", current == null ? null : current.businessId,
                "profileimageurl", AccountSettingsRoutes.profileImageUrl(store, a),
                "profileimagekey", "",
                "date_created", a.dateCreated,
                "LastLoginTime", a.lastLoginTime,
                "IsAdmin", false,
                "IsActive", true,
                "permissionLevel", String.valueOf(current == null ? 0 : current.permissionLevel),
                "AdminRole", 0,
                "ReferralCode", a.referralCode,
                "ReferredBy", a.referredBy,
                "ReferredPoints", 0,
                "Language", currentBusiness == null ? "" : Json.get(currentBusiness.fields, "Language").getAsString(),
                "IsPayStackConnected", 0,
                "userplan", userplan(store, currentBusiness),
                "business", businesses,
                "Businesslist", businessItems(store, a, current == null ? null : current.businessId));
    }
}
