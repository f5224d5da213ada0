/*
 * A bound service that does no work itself. onBind hands out a MyBinder that points back at this
 * instance.
 */
package cn.branonex.baojia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 关注车比价服务：由 MatchServiceHelper 启动并绑定。
 */
public class MatchCollectionService extends Service {
    private final MyBinder binder = new MyBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service on its own after the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
