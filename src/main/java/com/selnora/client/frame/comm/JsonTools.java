package com.selnora.client.frame.comm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads and writes the server's JSON.
 */
public final class JsonTools {

    private JsonTools() {
    }

    /** The map as a JSON object, each value as a string. */
    public static String object2json(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** The value of a top-level field of the JSON text, or null when absent. */
    public static String getValue(String json, String name) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return obj.has(name) ? obj.getString(name) : null;
    }

    /** The answer's result code, "resultCode" (SoapApiConstants.SUCC_CODE is success). */
    public static int getResultCode(JSONObject obj) throws JSONException {
        return obj.getInt("resultCode");
    }
}
