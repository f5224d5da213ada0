/*
 * Process-wide tracker that holds the application context and a weak reference to one registered
 * activity. It launches the one-pixel activity and can later finish whichever activity was
 * registered. The weak reference lets a destroyed activity be garbage-collected even while it is
 * still registered here.
 */
package cn.branonex.drivingtest.utils.savelive;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class LiveActivityTracker {

    private Context appContext;
    public static LiveActivityTracker instance;

    /**
     * Created lazily without locking; only the application context is kept, so the caller's
     * activity or service is not retained.
     */
    public static LiveActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LiveActivityTracker(context.getApplicationContext());
        }
        return instance;
    }

    private LiveActivityTracker(Context context) {
        this.appContext = context;
    }

    private WeakReference<Activity> activityRef;

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void launchOnePx() {
        OnepxActivity.start(appContext);
    }

    /**
     * Does nothing if no activity was registered or it has already been collected.
     */
    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
