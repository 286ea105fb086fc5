/*
 * Singleton check that a JSON string parses as an array with at least one element.
 */
package com.velvitra.network;

import com.google.gson.JsonArray;
import com.velvitra.utils.JsonUtils;

public class JsonValidator {

    private static final JsonValidator INSTANCE = new JsonValidator();

    public static JsonValidator getInstance() {
        return INSTANCE;
    }

    /**
     * True for a non-empty JSON array (as the cached category list must be).
     */
    public boolean isValid(String json) {
        JsonArray array = JsonUtils.fromJson(json, JsonArray.class);
        // A null result from JsonUtils.fromJson counts as invalid.
        return array != null && array.size() > 0;
    }
}
