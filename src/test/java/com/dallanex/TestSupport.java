package com.dallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.parser.JSONParser;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Mail;
import com.dallanex.utility.AppPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What every job's test shares: the API stand-in in this JVM (pointed at before AppUrl loads), an
 * account set up through the server's own routes as the app sends them, the session that the
 * sign-in screens store, and a wait that lets the main looper deliver Volley's answers.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in once per JVM and points AppUrl.SERVER_URL at it. */
    public static ApiServer server() {
        ApiServer server = ApiServer.start();
        // This must be set before the app's URL class loads (see the class comment). Every helper
        // goes through here.
        System.setProperty("server.url", server.baseUrl());
        return server;
    }

    /** An owner account with a business, as sign-up, e-mail code and business setup leave it. */
    public static class Account {
        public String email;
        /**
         * One password for every account. Register sends it both as the password and as the
         * confirmation.
         */
        public String password = "Secret#123";
        public String token;
        public String userId;
        public int businessId;
        public String loginJson;
    }

    public static Account newOwner(String company) throws Exception {
        ApiServer server = server();
        Account account = new Account();
        // Eight random hex characters keep addresses distinct, because every test in the JVM
        // shares one server and its outbox.
        account.email = "owner-" + UUID.randomUUID().toString().substring(0, 8) + "@shop.example";
        // The token is empty before sign-in, so the header reads just "Bearer ".
        JsonObject registered = call("POST", "Account/Register", "", json(
                "email", account.email, "password", account.password, "confirmpassword", account.password,
                "PhoneNumber", "+2348012345678", "referralCode", ""));
        String token = registered.get("access_token").getAsString();
        account.userId = registered.get("userid").getAsString();
        // The code is confirmed with the token from registration.
        call("POST", "Account/ConfirmEmail", token, json("userid", account.userId, "code", lastCode(server, account.email)));
        call("POST", "onboarding/Addonboarding", token, json("userid", account.userId, "firstname", "Ada",
                "lastname", "Obi", "country", "Nigeria", "companyname", company, "employeesize", "Just me",
                "currency", "Nigeria Naira - \u20a6", "address", "1 Market Road"));
        JsonObject login = call("POST", "Account/Login", "", json("email", account.email,
                "password", account.password, "token", "", "deviceId", "mobile"));
        account.token = login.get("access_token").getAsString();
        // The first business is the one onboarding just created.
        account.businessId = login.getAsJsonArray("allbusinesses").get(0).getAsJsonObject().get("businessid").getAsInt();
        account.loginJson = login.toString();
        return account;
    }

    /**
     * Stores what LoginActivity and MainActivity store after a sign-in: the login answer, its first
     * business as the current one, the user info and the plan answer.
     */
    public static void signIn(Context context, Account account) throws Exception {
        AppPreferences preferences = new AppPreferences(context);
        // The login answer is stored with the e-mail set from the account.
        LoginResponse login = JSONParser.parseJsonToObject(account.loginJson, LoginResponse.class);
        login.setEmail(account.email);
        preferences.saveLoginResponse(JSONParser.convertObjecToJson(login));
        preferences.saveCurrentBusiness(login.getAllBusinesses().get(0));
        // The text "null" is sent literally as the team member id.
        preferences.saveUserInfoResponse(text("GET", "Account/GetTrueUserInfo?teammemberuserid=null&businessid="
                + account.businessId, account.token, null));
        refreshPlan(context, account);
    }

    /** Fetches the plan answer again, as MainActivity does on start. */
    public static void refreshPlan(Context context, Account account) throws Exception {
        new AppPreferences(context).saveUserPlanResponse(text("GET", "Subscription/GetSubscriptionByUserIDAndBusinessID?businessid="
                + account.businessId + "&UserId=" + account.userId, account.token, null));
    }

    /** The e-mail code last mailed to the address. */
    public static String lastCode(ApiServer server, String email) {
        List<Mail> outbox = server.outbox();
        // Mail is read newest first, so an older code for the same address is passed over.
        for (int i = outbox.size() - 1; i >= 0; i--) {
            // The word boundaries accept exactly six digits, never six taken from a longer number.
            Matcher m = Pattern.compile("\\b(\\d{6})\\b").matcher(outbox.get(i).body());
            if (outbox.get(i).to().equalsIgnoreCase(email) && m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code mailed to " + email);
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 15 s of wall time; the looper clock itself is not advanced.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs only the tasks due now, including answers Volley has posted back.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept, so later sleeps throw at once and the loop polls
                // without pausing until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * What Android does for a new process before any screen, and Robolectric leaves out: the
     * content providers that the manifest declares are created, highest initOrder first.
     */
    public static void createProviders(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        // This is null when the manifest declares no providers.
        if (providers == null) {
            return;
        }
        // Arrays.sort on objects is stable, so providers with equal initOrder keep manifest order.
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo p : providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class))
                    .create(p);
        }
    }

    /** Starts the activity that the Intent names, as the system does for the app's startActivity. */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component. An implicit intent has none, and this line then
        // throws a NullPointerException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Shows the fragment in a plain FragmentActivity with the app's theme (MainActivity hosts it in the app). */
    public static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, because the views inflated in onCreate read it.
        host.get().setTheme(R.style.AppTheme);
        // commitNow, so the fragment's views exist when this returns.
        host.setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist as they would on screen. */
    public static void layOut(RecyclerView list) {
        // 1080 by 4000 pixels, exactly. Rows below 4000 pixels get no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Swipes a row left through the list's own ItemTouchHelper callback, as the touch system does. */
    public static void swipeLeft(RecyclerView list, int position) throws Exception {
        layOut(list);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // If several helpers are attached, the last one wins.
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        assertNotNull("swipe to delete is attached", helper);
        // Reads the library's private field by reflection; a NoSuchFieldException here means the
        // field name has changed.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position),
                ItemTouchHelper.LEFT);
        // Lets the confirmation dialog that the swipe opens be shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the delete confirmation that a swipe opens with one of its buttons. */
    public static void answerDelete(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Makes sure the latest dialog is the delete confirmation before a button is pressed in
        // it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_delete_item),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a key
     * that is not a String throws ClassCastException.
     */
    public static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                // Other values are sent as their toString text; a null becomes JSON null.
                o.addProperty((String) pairs[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** A request to the stand-in as the app would send it; answers the JSON object. */
    public static JsonObject call(String method, String path, String token, JsonObject body) throws Exception {
        return JsonParser.parseString(text(method, path, token, body)).getAsJsonObject();
    }

    public static String text(String method, String path, String token, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // Status 400 and up is read from the error stream, which can be null.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
        }
        String answer = bytes.toString(StandardCharsets.UTF_8);
        if (status >= 400) {
            // A failing status throws with the server's answer, so a test shows why the call was
            // refused.
            throw new AssertionError(method + " " + path + " -> " + status + " " + answer);
        }
        return answer;
    }
}
