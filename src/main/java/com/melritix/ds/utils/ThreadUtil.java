package com.melritix.ds.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A pool shared by the app's background jobs.
 */
public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void executeMore(Runnable runnable) {
        POOL.execute(runnable);
    }
}
