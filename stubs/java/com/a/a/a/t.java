package com.a.a.a;

import com.loopj.android.http.RequestHandle;

/**
 * Stand-in for the async-http fork's request handle (com.a.a.a.t, the fork's RequestHandle); the
 * served loopj RequestHandle does the work.
 */
public class t extends RequestHandle {

    public t(c request) {
        super(request);
    }

    /** Cancels the request (loopj's cancel). */
    public boolean a(boolean mayInterruptIfRunning) {
        return cancel(mayInterruptIfRunning);
    }

    /** Whether the request is done or cancelled, so that its handle can be dropped. */
    public boolean c() {
        return shouldBeGarbageCollected();
    }
}
