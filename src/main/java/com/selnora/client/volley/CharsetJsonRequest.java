/*
 * Extends Volley's JsonObjectRequest only to change how the reply body is decoded: the bytes are
 * read as UTF-8, then parsed into a JSONObject, and the cache headers are kept from the response.
 * The parent constructor chooses GET or POST from whether jsonRequest is null.
 */
package com.selnora.client.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A JSON request (GET without a body, POST with one) whose answer is read as UTF-8 whatever
 * charset the server names.
 */
public class CharsetJsonRequest extends JsonObjectRequest {

    public CharsetJsonRequest(String url, JSONObject jsonRequest,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // This ignores the charset in the Content-Type header, which the parent request would
            // otherwise use.
            String json = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException ex) {
            // Either failure becomes a ParseError, which Volley hands to errorListener instead of
            // the listener.
            return Response.error(new ParseError(ex));
        }
    }
}
