package com.velvitra.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonValidator {

    private static final JsonValidator INSTANCE = new JsonValidator();

    public static JsonValidator getInstance() {
        return INSTANCE;
    }

    /**
     * True for a parseable, non-empty JSON array (as the cached category list must be).
     */
    public boolean isValid(String json) {
        if (json == null) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonArray() && element.getAsJsonArray().size() > 0;
        } catch (JsonParseException e) {
            return false;
        }
    }
}
