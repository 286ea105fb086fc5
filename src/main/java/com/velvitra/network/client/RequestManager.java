package com.velvitra.network.client;

// SKELETON
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    public static RequestManager getInstance() { return INSTANCE; }
    public void cancelAll() { }
}
