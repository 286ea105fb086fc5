/*
 * Parses JSON into a type the caller gives, and turns parse failures into null.
 */
package com.velvitra.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * One Gson is reused across calls, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null for null, empty or malformed json.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
