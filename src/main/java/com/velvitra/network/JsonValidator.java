package com.velvitra.network;

// SKELETON
public class JsonValidator {
    private static final JsonValidator INSTANCE = new JsonValidator();
    public static JsonValidator getInstance() { return INSTANCE; }
    public boolean isValid(String json) { return false; }
}
