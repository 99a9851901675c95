// Part of the API stand-in (see ApiServer): the routes of bank accounts and profile (AccountSettings/*).
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class AccountSettingsRoutes {

    /** A bank account of a business (model/pojo/Bank). */
    static final class Bank {
        final int id;
        final int businessId;
        String bankName;
        String accountNumber;
        String accountName;

        Bank(int id, int businessId) {
            this.id = id;
            this.businessId = businessId;
        }

        JsonObject json() {
            return Json.obj("id", id, "bankname", bankName, "accountnumber", accountNumber, "accountname", accountName);
        }
    }

    /** What this area keeps for one server: the banks by business id, the pictures by user id. */
    private static final class Data {
        final Map<Integer, List<Bank>> banks = new HashMap<>();
        final Map<String, String> profileImageUrls = new HashMap<>();
        int nextBankId = 1;
    }

    private static final Map<Store, Data> BY_STORE = new WeakHashMap<>();

    private AccountSettingsRoutes() {
    }

    private static synchronized Data data(Store store) {
        return BY_STORE.computeIfAbsent(store, s -> new Data());
    }

    /** The banks of the business, in the order they were added. */
    static List<Bank> banks(Store store, int businessId) {
        return data(store).banks.computeIfAbsent(businessId, id -> new ArrayList<>());
    }

    /** The bank of the business with the id, or null. */
    static Bank bank(Store store, int businessId, int bankId) {
        for (Bank b : banks(store, businessId)) {
            if (b.id == bankId) {
                return b;
            }
        }
        return null;
    }

    /** The link of the account's profile picture; "" when it has none (UserInfoResponse.profileimageurl). */
    static String profileImageUrl(Store store, Store.Account a) {
        return data(store).profileImageUrls.getOrDefault(a.userId, "");
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Data data = data(store);
        Images images = Images.of(server);

        // AllBankDetailsActivity: ?userid=&businessid=. Answers AllBankResponse.
        server.route("GET", "AccountSettings/GetallBanks", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            JsonArray list = new JsonArray();
            for (Bank bank : banks(store, b.id)) {
                list.add(bank.json());
            }
            return Json.obj("banks", list);
        });

        // AddBankAccountActivity: bankname, accountnumber, accountname, userid, accounttype,
        // businessid. Answers the Bank.
        server.route("POST", "AccountSettings/AddBank", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Bank bank = new Bank(data.nextBankId++, b.id);
            fill(bank, req);
            banks(store, b.id).add(bank);
            return bank.json();
        });

        // AddBankAccountActivity with a "bank_detail": the same keys and the bank's id.
        server.route("POST", "AccountSettings/Updatebank", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Integer id = req.integer("id");
            Bank bank = id == null ? null : bank(store, b.id, id);
            if (bank == null) {
                throw ApiError.bad("Bank not found.");
            }
            fill(bank, req);
            return bank.json();
        });

        // ProfileSettingsActivity: userid, businessid, firstname, lastname, domain, facebookurl,
        // instagramurl, twitterurl, linkdinurl, Email, Language. The names are the account's, the
        // links the business's. Answers the UserInfoResponse.
        server.route("POST", "AccountSettings/UpdateMobileProfile", req -> {
            Store.Account a = AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            String firstName = req.required("firstname", "Please enter the first name.");
            String lastName = req.required("lastname", "Please enter the last name.");
            a.firstName = firstName;
            a.lastName = lastName;
            for (String key : new String[]{"domain", "facebookurl", "instagramurl", "twitterurl", "linkdinurl"}) {
                if (req.str(key) != null) {
                    b.fields.addProperty(key, req.text(key));
                }
            }
            return Views.userInfo(store, a, b.id);
        });

        // ProfileSettingsActivity: userid, businessid, Image (base64 of the new picture, "" to
        // remove it), Language. Answers the UserInfoResponse.
        server.route("POST", "AccountSettings/UpdateProfileImage", req -> {
            Store.Account a = AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            data.profileImageUrls.put(a.userId, images.url(req.text("Image"), "The picture is not a valid image."));
            return Views.userInfo(store, a, b.id);
        });

        // The link a kept picture is answered at: ?key=. Image loaders send no token.
        server.open("GET", Images.PATH, req -> {
            Images.Image image = images.get(req.param("key"));
            if (image == null) {
                throw new ApiError(404, "No such picture.");
            }
            return image;
        });
    }

    /** The business with the id, which the signed-in account works in. */
    private static Store.Business business(Store store, Req req, Integer id) {
        Store.Business b = id == null ? null : store.businesses.get(id);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    private static void fill(Bank bank, Req req) {
        String bankName = req.required("bankname", "Please enter the bank name.");
        String accountNumber = req.required("accountnumber", "Please enter the account number.");
        bank.accountName = req.required("accountname", "Please enter the account name.");
        bank.bankName = bankName;
        bank.accountNumber = accountNumber;
    }
}
