// Part of the API stand-in (see ApiServer): one request as a handler sees it.
package com.dallanex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The query parameters and the JSON body of a request, both read without regard to the case of
 * their names (as the app sends "UserId" on one call and "userid" on another), and the account
 * whose bearer token came with it.
 */
public class Req {

    public final Map<String, String> query;
    public final JsonObject body;
    /** The signed-in account; null on the routes that need no token. */
    public final Store.Account user;
    private final Map<String, String> headers;

    Req(Map<String, String> query, JsonObject body, Map<String, String> headers, Store.Account user) {
        this.query = query;
        this.body = body;
        this.headers = headers;
        this.user = user;
    }

    /** A query parameter, or null. */
    public String param(String name) {
        return query.get(name);
    }

    /** A request header, or null; names are matched without case. */
    public String header(String name) {
        return headers.get(name);
    }

    /** A body value as text: null when absent or JSON null. */
    public String str(String name) {
        JsonElement e = Json.get(body, name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A body value as text, or "" when absent. */
    public String text(String name) {
        String s = str(name);
        return s == null ? "" : s.trim();
    }

    /** A body value that must be present and not blank; 400 otherwise. */
    public String required(String name, String message) {
        String s = text(name);
        if (s.isEmpty()) {
            throw ApiError.bad(message);
        }
        return s;
    }

    /** A body value as a whole number, or null when absent or blank; 400 when not a number. */
    public Integer integer(String name) {
        return Json.toInteger(str(name), name);
    }

    /** A body value as a number, or null when absent or blank; 400 when not a number. */
    public Double number(String name) {
        return Json.toDouble(str(name), name);
    }

    /** A query parameter as a whole number; null when absent, blank or the text "null". */
    public Integer intParam(String name) {
        return Json.toInteger(param(name), name);
    }
}
