/*
 * Counts the application's started activities, registering itself with the Application in the
 * constructor. The count going from 0 to 1 reports onForeground, and a stop that brings it back to
 * 0 reports onBackground. Only the started and stopped callbacks do any work; the other lifecycle
 * callbacks are empty.
 */
package cn.branonex.drivingtest.utils.savelive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tells when the app's screens come to the foreground (one is started) and go to the background
 * (the last one is stopped).
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundListener listener;
    /**
     * Number of activities now between onActivityStarted and onActivityStopped. Moving from screen
     * A to B starts B before A stops, so the count goes 1, 2, 1 and no background event fires.
     */
    private int started;

    public ForegroundWatcher(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns this so the call can be chained onto the constructor. With no listener the count
     * still changes but no one is told.
     */
    public ForegroundWatcher setListener(ForegroundListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
