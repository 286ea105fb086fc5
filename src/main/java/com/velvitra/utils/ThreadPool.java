package com.velvitra.utils;

// SKELETON
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    public static ThreadPool getInstance() { return INSTANCE; }
    public void execute(Runnable r) { new Thread(r).start(); }
}
