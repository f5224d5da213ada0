package cn.branonex.drivingtest.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that ServiceRestarter keeps running; it holds no window of its own
 * (the app has no floating-window screen) and only stays started.
 */
public class FloatWindowService extends Service {

    /**
     * Starts the service if it is not running.
     */
    public static void wakeUp(Context context) {
        context.startService(new Intent(context, FloatWindowService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
