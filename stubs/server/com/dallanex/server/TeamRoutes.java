// Part of the API stand-in (see ApiServer): the routes of team members (onboarding/*TeamMember*, Subscription/GetSubscriptionSeatsInfo).
package com.dallanex.server;

import com.dallanex.utility.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class TeamRoutes {

    /** The levels an invite may carry (PermissionUtility.ROLE_BUSINESS_ADMIN .. ROLE_BUSINESS_VIEWER). */
    static final int ADMIN = 1;
    static final int VIEWER = 4;
    /** The seats of a plan without a limit. */
    static final int UNLIMITED_SEATS = 100000;

    /** One person invited to a business, under the keys of model/pojo/AllTeamMemberInvite. */
    static final class Invite {
        final int id;
        final int businessId;
        final String email;
        final String dateCreated;
        String firstName;
        String lastName;
        String roles;
        int permissionLevel;
        /** True once the invited person has signed up and works in the business. */
        boolean status;

        Invite(int id, int businessId, String email) {
            this.id = id;
            this.businessId = businessId;
            this.email = email;
            this.dateCreated = Store.now(Store.DAY_FORMAT);
        }

        /** Still on the team: not removed (a removal that is not permanent leaves level 99). */
        boolean live() {
            return permissionLevel != Views.BLOCKED;
        }
    }

    /** The team records of one server: each business's invites, oldest first. */
    static final class Team {
        final Map<Integer, List<Invite>> invites = new HashMap<>();
        int nextId = 1;

        List<Invite> of(int businessId) {
            return invites.computeIfAbsent(businessId, k -> new ArrayList<>());
        }

        /** The invites that hold a seat of the business. */
        int seatsTaken(int businessId) {
            int n = 0;
            for (Invite i : of(businessId)) {
                if (i.live()) {
                    n++;
                }
            }
            return n;
        }
    }

    private static final Map<Store, Team> TEAMS = new WeakHashMap<>();

    private TeamRoutes() {
    }

    /** The team records kept beside the store (read under the store's lock, as handlers are). */
    static Team team(Store store) {
        synchronized (TEAMS) {
            return TEAMS.computeIfAbsent(store, k -> new Team());
        }
    }

    /**
     * How many members a plan lets a business invite besides its owner: none on the free plan and
     * on Starter ("1 user account" on its plan card) nor during the trial (FeaturesUsageLimitUtility
     * gives the trial the Starter limits), five on Growth ("Team member accounts"), no limit on
     * Enterprise.
     */
    static int seats(int planId) {
        if (planId == AppConstants.PLAN_GROWTH_MONTHLY_ID || planId == AppConstants.PLAN_GROWTH_QUATERLY_ID
                || planId == AppConstants.PLAN_GROWTH_YEARLY_ID) {
            return 5;
        } else if (planId == AppConstants.PLAN_ENTERPRISE_ID || planId == AppConstants.PLAN_ENTERPRISE_MONTHLY_ID
                || planId == AppConstants.PLAN_ENTERPRISE_QUARTERLY_ID || planId == AppConstants.PLAN_ENTERPRISE_YEARLY_ID) {
            return UNLIMITED_SEATS;
        }
        return 0;
    }

    /** The seats of the plan in force for the business. */
    static int seats(Store store, Store.Business b) {
        Store.Subscription s = store.planInForce(b);
        return s == null ? 0 : seats(s.planId);
    }

    /**
     * Gives a new account its place in every business that invited its e-mail address, with the
     * invite's level and role; to be called when the account is created (Account/Register,
     * Account/External).
     */
    static void joinInvites(Store store, Store.Account a) {
        for (List<Invite> list : team(store).invites.values()) {
            for (Invite i : list) {
                if (i.live() && !i.status && i.email.equalsIgnoreCase(a.email) && store.member(a, i.businessId) == null) {
                    Store.Member m = store.addMember(i.businessId, a.userId, i.permissionLevel, i.roles);
                    m.teamMemberUserId = i.id;
                    i.status = true;
                }
            }
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Team team = team(store);

        // AllTeamMembersActivity: ?businessid=&userid=. Answers AllTeamMemberResponse: the
        // business, and its people as AllTeamMemberInvite, the owner first (level 0) and removed
        // ones at level 99; the app leaves both out of its list.
        server.route("GET", "onboarding/GetAllTeamMemberInvite", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"), false);
            JsonArray people = new JsonArray();
            for (Store.Member m : store.membersOf(b)) {
                if (m.permissionLevel == 0) {
                    Store.Account owner = store.accounts.get(m.userId);
                    people.add(Json.obj("id", null, "firstname", owner.firstName, "lastname", owner.lastName,
                            "memberemail", owner.email, "roles", m.roles, "permissionLevel", 0,
                            "date_created", owner.dateCreated, "status", true));
                }
            }
            for (Invite i : team.of(b.id)) {
                people.add(view(i));
            }
            return Json.obj("business", Views.business(b), "AllTeamMemberInvite", people);
        });

        // AddTeamMemberActivity: memberemail, lastname, firstname, roles, permissionLevel (-1 when
        // no level was picked), userid, businessid; header emailurl is the sign-up page the
        // invite links to. Answers a text: "... invitation sent ..." or, when the plan's seats are
        // all taken, "No Seats Available ...".
        server.route("POST", "onboarding/InviteTeamMember", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"), true);
            String email = req.required("memberemail", "Please enter the member's e-mail address.");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.bad("Please enter a valid e-mail address.");
            }
            String firstName = req.required("firstname", "Please enter the member's first name.");
            String lastName = req.required("lastname", "Please enter the member's last name.");
            String roles = req.required("roles", "Please enter the member's role.");
            int level = level(req);
            Store.Account known = store.accountByEmail(email);
            if (known != null && store.member(known, b.id) != null && store.member(known, b.id).permissionLevel != Views.BLOCKED
                    || find(team, b.id, email) != null) {
                throw ApiError.bad("This e-mail address is already on your team.");
            }
            if (team.seatsTaken(b.id) >= seats(store, b)) {
                return "No Seats Available. Upgrade your plan to invite more team members.";
            }
            Invite i = new Invite(team.nextId++, b.id, email);
            i.firstName = firstName;
            i.lastName = lastName;
            i.roles = roles;
            i.permissionLevel = level;
            team.of(b.id).add(i);
            String company = Json.get(b.fields, "companyname").getAsString();
            String page = req.header("emailurl");
            String link = page != null && page.startsWith("http")
                    ? page + "?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&inviteid=" + i.id : "";
            server.mail(email, "You are invited to join " + company,
                    "Hello " + firstName + ", you are invited to join the team of " + company + " as " + roles
                            + ". Open the link to create your account.", link);
            return "Team member invitation sent to " + email + ".";
        });

        // AddTeamMemberActivity (update): id, memberemail (not editable), lastname, firstname,
        // roles, permissionLevel, userid, businessid, date_created, status. Answers the invite; a
        // member who has joined gets the new level and role in the business too.
        server.route("POST", "onboarding/UpdateTeamMember", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"), true);
            Integer id = req.integer("id");
            Invite i = null;
            for (Invite x : team.of(b.id)) {
                if (id != null && x.id == id && x.live()) {
                    i = x;
                }
            }
            if (i == null) {
                throw ApiError.bad("Team member not found.");
            }
            String firstName = req.required("firstname", "Please enter the member's first name.");
            String lastName = req.required("lastname", "Please enter the member's last name.");
            String roles = req.required("roles", "Please enter the member's role.");
            int level = level(req);
            i.firstName = firstName;
            i.lastName = lastName;
            i.roles = roles;
            i.permissionLevel = level;
            Store.Member m = joined(store, i);
            if (m != null) {
                m.permissionLevel = level;
                m.roles = roles;
            }
            return view(i);
        });

        // AllTeamMembersActivity: businessid, userid, memberemail, inviteid (the e-mail address
        // names the invite), ispermanentdelete. A permanent removal drops the invite, another
        // leaves it at level 99; a member who has joined loses the business either way.
        server.route("POST", "onboarding/DeleteTeamMemberInvite", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"), true);
            Invite i = find(team, b.id, req.text("memberemail"));
            if (i == null) {
                throw ApiError.bad("Team member not found.");
            }
            Store.Member m = joined(store, i);
            if (m != null) {
                m.permissionLevel = Views.BLOCKED;
            }
            if ("true".equalsIgnoreCase(req.text("ispermanentdelete"))) {
                team.of(b.id).remove(i);
            } else {
                i.permissionLevel = Views.BLOCKED;
            }
            return Json.obj("msg", "Team member removed.");
        });

        // AllTeamMembersActivity: ?userId=&businessid=. Answers TeamMemberSeatInfoDetails: the
        // seats taken by members (userAllocatedNumber), the seats left (userRemaningNumber) and
        // the seats of the plan in force (numberOfUser).
        server.route("GET", "Subscription/GetSubscriptionSeatsInfo", req -> {
            AccountRoutes.self(req, req.param("userId"));
            Store.Business b = business(store, req, req.intParam("businessid"), false);
            int total = seats(store, b);
            int taken = team.seatsTaken(b.id);
            return Json.obj("userAllocatedNumber", taken,
                    "userRemaningNumber", Math.max(0, total - taken),
                    "numberOfUser", total);
        });
    }

    /** The business the signed-in account works in; with ownerOnly, one it owns (only the owner manages the team). */
    private static Store.Business business(Store store, Req req, Integer businessId, boolean ownerOnly) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        if (ownerOnly && m.permissionLevel != 0) {
            throw ApiError.bad("Only the business owner can manage team members.");
        }
        return b;
    }

    /** The permission level of the body: one of the four an invite may carry. */
    private static int level(Req req) {
        Integer level = req.integer("permissionLevel");
        if (level == null || level < ADMIN || level > VIEWER) {
            throw ApiError.bad("Please choose a permission level.");
        }
        return level;
    }

    /** The business's live invite of the address, or null. */
    private static Invite find(Team team, int businessId, String email) {
        for (Invite i : team.of(businessId)) {
            if (i.live() && i.email.equalsIgnoreCase(email.trim())) {
                return i;
            }
        }
        return null;
    }

    /** The place in the business of the account that signed up through the invite, or null. */
    private static Store.Member joined(Store store, Invite i) {
        for (Store.Member m : store.members) {
            if (m.businessId == i.businessId && m.teamMemberUserId != null && m.teamMemberUserId == i.id) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject view(Invite i) {
        return Json.obj("id", i.id,
                "firstname", i.firstName,
                "lastname", i.lastName,
                "memberemail", i.email,
                "roles", i.roles,
                "permissionLevel", i.permissionLevel,
                "date_created", i.dateCreated,
                "status", i.status);
    }
}
