package com.baidu.wallet.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Maps JSON to the fields of a class and back, through Gson. A field the JSON lacks keeps its
 * default.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Class clazz) throws JSONException {
        // Asking for String returns the text exactly as given, without parsing it.
        if (clazz == String.class) {
            return json;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            // String.valueOf turns a null message into "null" instead of passing null on.
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
