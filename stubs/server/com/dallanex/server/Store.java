// Part of the API stand-in (see ApiServer): everything the server knows, in memory.
package com.dallanex.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, tokens, businesses, memberships and subscriptions. The server calls every handler
 * while holding this object's lock, so its plain collections need no other guard.
 */
public class Store {

    /** Dates as the user info shows them ("31/01/2020"). */
    public static final String DAY_FORMAT = "dd/MM/yyyy";
    /** Dates as the subscriptions carry them (DateUtils.DATE_FORMAT_3). */
    public static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static class Account {
        public final String userId = UUID.randomUUID().toString();
        public String email;
        public String password;
        public String phoneNumber = "";
        public boolean emailConfirmed;
        /** The one e-mail code that confirms the address; null once used. */
        public String emailCode;
        /** "" for a password account, else the provider of Account/External ("gmail"). */
        public String loginProvider = "";
        /** The provider's id for the account, which Account/External sends as its password. */
        public String externalId;
        public String firstName = "";
        public String lastName = "";
        public String referralCode;
        public String referredBy = "";
        public String dateCreated;
        public String lastLoginTime = "";
        /** The link token of the last reset mail; the web page that takes it is not the API's. */
        public String resetToken;
    }

    /** A business: its id, and its settings under the keys of model/pojo/Business. */
    public static class Business {
        public final int id;
        public final String ownerId;
        public final JsonObject fields = new JsonObject();
        /** What the owner picked in onboarding (its CustomField "Vencrugoal" values). */
        public final List<String> goals = new ArrayList<>();

        Business(int id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    /** An account's place in a business: its level (PermissionUtility.ROLE_*) and role name. */
    public static class Member {
        public final int businessId;
        public final String userId;
        public int permissionLevel;
        public String roles;
        /** The team member record behind it; null for the owner. */
        public Integer teamMemberUserId;

        Member(int businessId, String userId, int permissionLevel, String roles) {
            this.businessId = businessId;
            this.userId = userId;
            this.permissionLevel = permissionLevel;
            this.roles = roles;
        }
    }

    /** One plan period of a business, in the order they were granted. */
    public static class Subscription {
        public final int id;
        public final int businessId;
        public final String userId;
        public final int planId;
        public final String dateCreated;
        public final String dateExpire;
        public final boolean trial;
        /** The reference of a plan paid outside the app stores (the web); null for trial and free. */
        public String subscriptionId;

        Subscription(int id, int businessId, String userId, int planId, String dateCreated, String dateExpire,
                     boolean trial) {
            this.id = id;
            this.businessId = businessId;
            this.userId = userId;
            this.planId = planId;
            this.dateCreated = dateCreated;
            this.dateExpire = dateExpire;
            this.trial = trial;
        }
    }

    public final SecureRandom random = new SecureRandom();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<Integer, Business> businesses = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    private int nextBusinessId = 1;
    private int nextSubscriptionId = 1;

    public Account accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    public Account accountByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    public Account addAccount(String email, String password) {
        Account a = new Account();
        a.email = email.trim();
        a.password = password;
        a.dateCreated = now(DAY_FORMAT);
        do {
            a.referralCode = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (accountByReferralCode(a.referralCode) != null);
        accounts.put(a.userId, a);
        return a;
    }

    public Account accountByReferralCode(String code) {
        for (Account a : accounts.values()) {
            if (a.referralCode.equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    /** A new bearer token for the account. */
    public String issueToken(Account a) {
        String token = randomCode("0123456789abcdef", 40);
        tokens.put(token, a.userId);
        return token;
    }

    public Business addBusiness(Account owner) {
        Business b = new Business(nextBusinessId++, owner.userId);
        businesses.put(b.id, b);
        return b;
    }

    public Member addMember(int businessId, String userId, int permissionLevel, String roles) {
        Member m = new Member(businessId, userId, permissionLevel, roles);
        members.add(m);
        return m;
    }

    /** The account's places in businesses, in the order it joined them. */
    public List<Member> membersOf(Account a) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.userId.equals(a.userId)) {
                list.add(m);
            }
        }
        return list;
    }

    public List<Member> membersOf(Business b) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.businessId == b.id) {
                list.add(m);
            }
        }
        return list;
    }

    /** The account's place in the business, or null when it has none. */
    public Member member(Account a, int businessId) {
        for (Member m : members) {
            if (m.businessId == businessId && m.userId.equals(a.userId)) {
                return m;
            }
        }
        return null;
    }

    public Subscription addSubscription(Business b, String userId, int planId, String dateExpire, boolean trial) {
        Subscription s = new Subscription(nextSubscriptionId++, b.id, userId, planId, now(TIME_FORMAT), dateExpire, trial);
        subscriptions.add(s);
        return s;
    }

    public List<Subscription> subscriptionsOf(Business b) {
        List<Subscription> list = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.businessId == b.id) {
                list.add(s);
            }
        }
        return list;
    }

    /** The plan in force: the last subscription whose expiry has not passed, or null. */
    public Subscription planInForce(Business b) {
        Subscription current = null;
        String now = now(TIME_FORMAT);
        for (Subscription s : subscriptionsOf(b)) {
            if (s.dateExpire.compareTo(now) > 0) {
                current = s;
            }
        }
        return current;
    }

    public String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    public static String now(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    public static String daysFromNow(int days) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }
}
