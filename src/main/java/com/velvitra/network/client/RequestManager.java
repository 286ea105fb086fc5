package com.velvitra.network.client;

/**
 * Network requests of the app. The camera screen sends none, so there is nothing to cancel.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void cancelAll() {
    }
}
