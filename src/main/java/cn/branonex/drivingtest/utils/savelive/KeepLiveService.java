package cn.branonex.drivingtest.utils.savelive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A sticky service with no work of its own, which keeps the app's process around so that its
 * reminders and pushes arrive.
 */
public class KeepLiveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
