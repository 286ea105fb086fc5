/*
 * One process-wide executor with two worker threads runs submitted tasks in the background.
 */
package com.velvitra.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for file work.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * Tasks beyond the two that are running wait in the executor's unbounded queue and start in
     * submission order as threads free up.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
