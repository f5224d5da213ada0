/*
 * One pool of three threads, made when the class loads, runs every submitted task. At most three
 * tasks run at once, and later ones wait in the pool's queue.
 */
package com.dratetia.support.clad.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that ad requests and reports run on.
 */
public class ExecutorServiceUtil {

    private static final ExecutorServiceUtil instance = new ExecutorServiceUtil();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ExecutorServiceUtil getInstance() {
        return instance;
    }

    public void submitTask(Runnable task) {
        executor.submit(task);
    }
}
