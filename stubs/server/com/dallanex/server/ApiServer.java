// Stand-in for the app's API server (network/AppUrl.SERVER_URL), which cannot be had here.
// Plain JDK HttpServer with Gson on 127.0.0.1, state in memory. It answers the SERVER_URL paths
// that the app calls, with the JSON shapes its model classes read; mail it would send goes to an
// outbox. Each area registers its routes in its own class (AccountRoutes, OnboardingRoutes,
// SubscriptionRoutes). Run it alone with `main [port]`, or in a test JVM with ApiServer.start().
package com.dallanex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** What a route does with a request: a JsonElement, a Boolean or any object Gson writes. */
    public interface Handler {
        Object handle(Req req);
    }

    private static final String BASE_PATH = "/api/";
    private static ApiServer shared;

    public final Store store = new Store();
    private final List<Mail> outbox = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private static class Route {
        final String method;
        final boolean auth;
        final Handler handler;

        Route(String method, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private ApiServer(int port, boolean daemon) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(daemon);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        OnboardingRoutes.register(this);
        SubscriptionRoutes.register(this);
        ExpenseRoutes.register(this);
        TeamRoutes.register(this);
        ClientRoutes.register(this);
        AccountSettingsRoutes.register(this);
        ProductRoutes.register(this);
        InvoiceRoutes.register(this);
        DashboardRoutes.register(this);
        HomeRoutes.register(this);
        http.start();
    }

    /**
     * The server of this JVM (of this class loader, under Robolectric's sandbox), started on a free
     * port at the first call. Point the app at it before AppUrl loads:
     * System.setProperty("server.url", ApiServer.start().baseUrl()).
     */
    public static synchronized ApiServer start() {
        if (shared == null) {
            shared = startOn(0, true);
        }
        return shared;
    }

    /** A new server on the port (0 for a free one). */
    public static ApiServer startOn(int port, boolean daemonThreads) {
        try {
            return new ApiServer(port, daemonThreads);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = startOn(port, false);
        System.out.println("API stand-in listening at " + server.baseUrl());
    }

    /** Ends with "/api/" like the real SERVER_URL, so the app's paths append directly. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Every mail sent so far, oldest first. */
    public List<Mail> outbox() {
        synchronized (outbox) {
            return Collections.unmodifiableList(new ArrayList<>(outbox));
        }
    }

    /** Sends a mail: prints it on the console and keeps it in the outbox. */
    public void mail(String to, String subject, String body, String link) {
        Mail m = new Mail(to, subject, body, link == null ? "" : link);
        synchronized (outbox) {
            outbox.add(m);
        }
        System.out.println("[api stand-in] mail\n" + m);
    }

    /**
     * Puts every business that the account owns on the plan (an AppConstants plan id) until
     * dateExpire (yyyy-MM-dd'T'HH:mm:ss); a paid plan is recorded as one bought on the web (it gets
     * a Subscriptionid). Only a test's own call does this: the server cannot verify a store
     * purchase, so no request raises a plan.
     */
    public void setPlan(String email, int planId, String dateExpire) {
        SimpleDateFormat f = new SimpleDateFormat(Store.TIME_FORMAT, Locale.US);
        f.setLenient(false);
        try {
            dateExpire = f.format(f.parse(dateExpire));
        } catch (ParseException e) {
            throw new IllegalArgumentException("dateExpire must be " + Store.TIME_FORMAT + ": " + dateExpire);
        }
        synchronized (store) {
            Store.Account a = store.accountByEmail(email);
            if (a == null) {
                throw new IllegalArgumentException("No account " + email);
            }
            boolean any = false;
            for (Store.Member m : store.membersOf(a)) {
                Store.Business b = store.businesses.get(m.businessId);
                if (b.ownerId.equals(a.userId)) {
                    Store.Subscription s = store.addSubscription(b, a.userId, planId, dateExpire, planId == Plans.TRIAL);
                    if (planId != Plans.TRIAL && planId != Plans.FREE) {
                        s.subscriptionId = "web-" + s.id;
                    }
                    any = true;
                }
            }
            if (!any) {
                throw new IllegalStateException(email + " owns no business yet");
            }
        }
    }

    /** Adds a route that needs a valid bearer token. The path is relative to baseUrl(). */
    public void route(String method, String path, Handler handler) {
        add(method, path, true, handler);
    }

    /** Adds a route that anyone may call (sign-up, sign-in, password reset). */
    public void open(String method, String path, Handler handler) {
        add(method, path, false, handler);
    }

    private void add(String method, String path, boolean auth, Handler handler) {
        routes.put(key(BASE_PATH + path), new Route(method, auth, handler));
    }

    /** Paths match without case and with doubled slashes folded, as AppUrl builds some with "//". */
    private static String key(String path) {
        return path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        String body;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        try {
            Object result = dispatch(ex);
            status = 200;
            if (result instanceof Images.Image) {
                // A kept picture goes out as its own bytes, for Glide and Volley's ImageRequest.
                body = "";
                type = ((Images.Image) result).type;
                bytes = ((Images.Image) result).bytes;
            } else {
                body = result instanceof Boolean ? result.toString() : Json.GSON.toJson(result);
            }
        } catch (ApiError e) {
            status = e.status;
            body = Json.GSON.toJson(Json.obj("errorMessage", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.GSON.toJson(Json.obj("errorMessage", "Internal error: " + e));
        }
        System.out.println("[api stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Route route = routes.get(key(ex.getRequestURI().getRawPath()));
        if (route == null) {
            throw new ApiError(404, "No such path: " + ex.getRequestURI().getPath());
        }
        if (!route.method.equalsIgnoreCase(ex.getRequestMethod())) {
            throw new ApiError(405, "Method " + ex.getRequestMethod() + " is not allowed here.");
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.trim(), v.isEmpty() ? "" : v.get(0)));
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        JsonObject json = parseBody(raw);
        synchronized (store) {
            Store.Account user = route.auth ? store.accountByToken(bearer(headers.get("Authorization"))) : null;
            if (route.auth && user == null) {
                throw new ApiError(401, "Authorization has been denied for this request.");
            }
            return route.handler.handle(new Req(query, json, headers, user));
        }
    }

    private static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = header.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8).trim(),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject parseBody(String raw) {
        if (raw.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the 400 below
        }
        throw ApiError.bad("The request body is not a JSON object.");
    }
}
