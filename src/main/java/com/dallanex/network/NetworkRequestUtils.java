package com.dallanex.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

/**
 * The app's one Volley queue, and the headers and retry policy its requests share.
 */
public class NetworkRequestUtils {

    /**
     * Creating an invoice or a report can take the server a while, so requests that set this
     * policy wait longer than Volley's default before they are retried.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * With DEFAULT_BACKOFF_MULT of 1, the single retry waits 30000 + 30000 × 1 = 60000 ms. A
     * retried request sends its body again in full.
     */
    private static final int MAX_RETRIES = 1;

    private static NetworkRequestUtils instance;
    private final RequestQueue requestQueue;

    private NetworkRequestUtils(Context context) {
        // The application context keeps the queue from holding on to a screen.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot each create a queue. Only the first caller's context
     * is used; later contexts are ignored.
     */
    public static synchronized NetworkRequestUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRequestUtils(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Drops the queued or running requests that were tagged with this tag.
     */
    public void cancelRequest(String tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * The bearer header that the server checks; callers may add their own headers to the map.
     */
    public static HashMap<String, String> getAuthHeader(String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    /**
     * Call this before the request is queued. The policy applies only to the request passed in,
     * not to the whole queue.
     */
    public static void addRetryolicy(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
