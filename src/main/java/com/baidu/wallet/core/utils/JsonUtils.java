package com.baidu.wallet.core.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps JSON to the public fields of a class and back: text, numbers, booleans, nested objects and
 * arrays of them. A field the JSON lacks keeps its default.
 */
public class JsonUtils {

    public static Object fromJson(String json, Class clazz) throws JSONException {
        if (clazz == String.class) {
            return json;
        }
        Object value = new org.json.JSONTokener(json).nextValue();
        return convert(value, clazz);
    }

    public static String toJson(Object object) {
        try {
            return String.valueOf(toJsonValue(object));
        } catch (Exception e) {
            return "";
        }
    }

    private static Object convert(Object value, Class type) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            return value;
        } else if (type.isArray()) {
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.get(i), type.getComponentType()));
            }
            return result;
        }
        JSONObject json = (JSONObject) value;
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                    Object fieldValue = convert(json.get(field.getName()), field.getType());
                    if (fieldValue != null || !field.getType().isPrimitive()) {
                        field.set(object, fieldValue);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot make " + type.getName() + ": " + e);
        }
    }

    private static Object toJsonValue(Object object) throws Exception {
        if (object == null) {
            return JSONObject.NULL;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean
                || object instanceof JSONObject || object instanceof JSONArray) {
            return object;
        }
        if (object.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(object); i++) {
                array.put(toJsonValue(Array.get(object, i)));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.get(object) != null) {
                json.put(field.getName(), toJsonValue(field.get(object)));
            }
        }
        return json;
    }
}
