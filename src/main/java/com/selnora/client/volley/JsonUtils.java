package com.selnora.client.volley;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldanor.runderful.pojo.CommonResult;

/**
 * Reads the server's JSON answers into the app's classes.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The JSON text as an object of cls; null text gives null. */
    public static <T> T object(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * The answer's result: its "opResult" object, or the answer itself when it carries retCode
     * and message at the top.
     */
    public static CommonResult getResult(String json) {
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        JsonElement op = obj.get("opResult");
        return GSON.fromJson(op != null && op.isJsonObject() ? op : obj, CommonResult.class);
    }
}
