package com.velvitra.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

// SKELETON
public class JsonUtils {
    public static <T> T fromJson(String json, Type type) {
        try { return new Gson().fromJson(json, type); } catch (Exception e) { return null; }
    }
}
