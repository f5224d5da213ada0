/*
 * A started service that, on every start command, attaches a foreground watcher. When the app goes
 * to the background, the watcher launches the one-pixel activity through the tracker and records
 * an analytics event. Returning START_STICKY asks the system to recreate the service after killing
 * it.
 */
package cn.branonex.drivingtest.utils.savelive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;

public class LiveService extends Service {
    public static void start(Context ctx){
        ctx.startService(new Intent(ctx,LiveService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final LiveActivityTracker tracker = LiveActivityTracker.getInstance(this);
        new ForegroundWatcher(this).setListener(new ForegroundWatcher.ForegroundListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                tracker.launchOnePx();
                Analytics.trackEvent(CustomApplication.getInstance(), "687_save_live_tigger", "开启1px的页面");
            }
        });

        return START_STICKY;
    }

}
