/*
 * Stateless singleton whose cancelAll does nothing.
 */
package com.velvitra.network.client;

/**
 * The camera screen sends no requests, so there is nothing to cancel.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty, so callers may invoke it at any time.
     */
    public void cancelAll() {
    }
}
