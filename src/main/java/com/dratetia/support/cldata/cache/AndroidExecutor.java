/*
 * Posts each command to a main-looper handler, so it runs later on the main thread, in posting
 * order.
 */
package com.dratetia.support.cldata.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs the callbacks on the main thread.
 */
class AndroidExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
