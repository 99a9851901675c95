/*
 * Sends the given string as a UTF-8 JSON body and accepts only a bare true or false as the answer.
 * parseNetworkResponse decodes and checks the reply, then Volley hands the Boolean to
 * deliverResponse, which passes it to the listener; any other reply goes to the error listener as
 * a ParseError.
 */
package com.dallanex.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * A request that sends a JSON body and reads the answer as a plain true or false.
 */
public class BooleanRequest extends Request<Boolean> {

    private final Response.Listener<Boolean> listener;
    private final String requestBody;

    public BooleanRequest(int method, String url, String requestBody, Response.Listener<Boolean> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        // Trimming lets a reply such as "true\n" still count as true.
        String body = new String(response.data, StandardCharsets.UTF_8).trim();
        // The check ignores case, so "TRUE" is accepted, but a quoted JSON string such as
        // "\"true\"" fails it and is reported as a ParseError.
        if (!"true".equalsIgnoreCase(body) && !"false".equalsIgnoreCase(body)) {
            return Response.error(new ParseError(response));
        }
        return Response.success(Boolean.valueOf(body), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body means the request is sent with no body at all.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }
}
