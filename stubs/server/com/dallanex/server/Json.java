// Part of the API stand-in (see ApiServer): small JSON helpers.
package com.dallanex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Json {

    /** Writes nulls too, so an answer carries every key of the model it stands for. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** The member of o named name, matched without case; null when absent. */
    public static JsonElement get(JsonObject o, String name) {
        if (o == null) {
            return null;
        }
        if (o.has(name)) {
            return o.get(name);
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Builds an object from name, value pairs (String, Number, Boolean, JsonElement or null). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static Integer toInteger(String s, String name) {
        Double d = toDouble(s, name);
        if (d == null) {
            return null;
        }
        if (d != Math.rint(d)) {
            throw ApiError.bad("Invalid " + name + ".");
        }
        return d.intValue();
    }

    static Double toDouble(String s, String name) {
        if (s == null || s.trim().isEmpty() || s.trim().equals("null")) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("Invalid " + name + ".");
        }
    }
}
