// Part of the API stand-in (see ApiServer): sign-up, e-mail confirmation, sign-in, password reset
// and user info (Account/*, Admin/EmailConfirmation).
package com.dallanex.server;


import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // SignUpActivity: email, password, confirmpassword, PhoneNumber, referralCode; header
        // emailurl is the web page the e-mail's link opens. Answers a LoginResponse.
        server.open("POST", "Account/Register", req -> {
            String email = req.required("email", "Please enter your e-mail address.");
            String password = req.str("password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.bad("Please enter a valid e-mail address.");
            }
            if (password == null || password.isEmpty()) {
                throw ApiError.bad("Please enter a password.");
            }
            if (!password.equals(req.str("confirmpassword"))) {
                throw ApiError.bad("The passwords do not match.");
            }
            if (store.accountByEmail(email) != null) {
                throw ApiError.bad("An account with this e-mail address already exists.");
            }
            Store.Account referrer = req.text("referralCode").isEmpty() ? null : store.accountByReferralCode(req.text("referralCode"));
            if (!req.text("referralCode").isEmpty() && referrer == null) {
                throw ApiError.bad("This referral code is not valid.");
            }
            Store.Account a = store.addAccount(email, password);
            TeamRoutes.joinInvites(store, a);
            a.phoneNumber = req.text("PhoneNumber");
            a.referredBy = referrer == null ? "" : referrer.referralCode;
            sendEmailCode(server, store, a, req.header("emailurl"));
            return Views.login(store, a, store.issueToken(a));
        });

        // LoginActivity: email, password, token (push token), deviceId.
        server.open("POST", "Account/Login", req -> {
            Store.Account a = store.accountByEmail(req.text("email"));
            if (a == null || a.password == null || !a.password.equals(req.str("password"))) {
                throw ApiError.bad("The e-mail address or password is incorrect.");
            }
            a.lastLoginTime = Store.now(Store.DAY_FORMAT);
            return Views.login(store, a, store.issueToken(a));
        });

        // LoginFooterFragment, after the Google sign-in: email, password (the Google account id),
        // loginprovider. The provider has checked the address, so a new account starts confirmed.
        server.open("POST", "Account/External", req -> {
            String email = req.required("email", "Please enter your e-mail address.");
            String externalId = req.required("password", "The sign-in provider gave no account id.");
            String provider = req.required("loginprovider", "The sign-in provider is missing.");
            Store.Account a = store.accountByEmail(email);
            if (a == null) {
                a = store.addAccount(email, null);
                TeamRoutes.joinInvites(store, a);
                a.loginProvider = provider;
            } else if (a.externalId != null && !a.externalId.equals(externalId)) {
                throw ApiError.bad("This e-mail address belongs to another " + provider + " account.");
            }
            a.externalId = externalId;
            a.emailConfirmed = true;
            a.emailCode = null;
            a.lastLoginTime = Store.now(Store.DAY_FORMAT);
            return Views.login(store, a, store.issueToken(a));
        });

        // VerifyEmailOTPActivity: userid and the code of the e-mail.
        server.route("POST", "Account/ConfirmEmail", req -> {
            Store.Account a = self(req, req.str("userid"));
            if (!a.emailConfirmed) {
                if (a.emailCode == null || !a.emailCode.equals(req.text("code"))) {
                    throw ApiError.bad("The verification code is not correct.");
                }
                a.emailConfirmed = true;
                a.emailCode = null;
            }
            return Json.obj("isconfirmed", true, "IsActive", true);
        });

        // VerifyEmailOTPActivity: email. Sends a new code; the old one no longer confirms.
        server.route("POST", "Account/ResendActivationEmail", req -> {
            Store.Account a = store.accountByEmail(req.text("email"));
            if (a == null) {
                throw ApiError.bad("No account has this e-mail address.");
            }
            if (a.emailConfirmed) {
                throw ApiError.bad("This e-mail address is already confirmed.");
            }
            sendEmailCode(server, store, a, req.header("emailurl"));
            return Json.obj("issent", true);
        });

        // VerifyEmailOTPActivity, after Account/ConfirmEmail: ?useremail=. Answers a plain
        // true or false (network/BooleanRequest): whether that address is confirmed.
        server.route("POST", "Admin/EmailConfirmation", req -> {
            Store.Account a = store.accountByEmail(req.param("useremail"));
            if (a == null) {
                throw ApiError.bad("No account has this e-mail address.");
            }
            return a.emailConfirmed;
        });

        // ForgotPasswordActivity: email; header emailurl is the reset page the link opens.
        server.open("POST", "Account/InitiatePasswordChange", req -> {
            Store.Account a = store.accountByEmail(req.text("email"));
            if (a == null) {
                throw ApiError.bad("No account has this e-mail address.");
            }
            a.resetToken = store.randomCode("0123456789abcdef", 32);
            String page = page(req.header("emailurl"));
            String link = page + "?email=" + encode(a.email) + "&token=" + a.resetToken;
            server.mail(a.email, "Reset your password",
                    "Someone asked to reset the password of your account. Open the link to choose a new one.", link);
            return Json.obj("issent", true);
        });

        // LoginFooterFragment, NewSubscriptionActivity, InvoiceDetailActivity: ?userid=.
        server.route("GET", "Account/UserInfo", req -> {
            Store.Account a = self(req, req.param("userid"));
            return Views.userInfo(store, a, null);
        });

        // LoginActivity, MainActivity: ?teammemberuserid=&businessid=, the business the app works
        // in ("" or "null" when it has none yet).
        server.route("GET", "Account/GetTrueUserInfo", req -> {
            Integer businessId = req.intParam("businessid");
            if (businessId != null && businessId == 0) {
                businessId = null;
            }
            if (businessId != null) {
                Store.Member m = store.member(req.user, businessId);
                if (m == null || m.permissionLevel == Views.BLOCKED) {
                    throw ApiError.bad("You have no access to this business.");
                }
            }
            return Views.userInfo(store, req.user, businessId);
        });
    }

    /** The signed-in account, which must be the one the request names (when it names one). */
    static Store.Account self(Req req, String userId) {
        if (userId != null && !userId.trim().isEmpty() && !userId.trim().equals(req.user.userId)) {
            throw ApiError.bad("This user id is not the signed-in account's.");
        }
        return req.user;
    }

    private static void sendEmailCode(ApiServer server, Store store, Store.Account a, String emailUrl) {
        a.emailCode = String.format("%06d", store.random.nextInt(1_000_000));
        String page = page(emailUrl);
        String link = page.isEmpty() ? "" : page + "?userid=" + a.userId + "&code=" + a.emailCode;
        server.mail(a.email, "Verify your e-mail address",
                "Your verification code is " + a.emailCode + ". Enter it in the app, or open the link.", link);
    }

    /** The web page a mail links to: the emailurl header the app sends, if it is a link. */
    private static String page(String emailUrl) {
        return emailUrl != null && emailUrl.startsWith("http") ? emailUrl : "";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
