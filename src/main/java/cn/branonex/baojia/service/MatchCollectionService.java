package cn.branonex.baojia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.branonex.baojia.db.CarCollectionDao;
import cn.branonex.baojia.utils.MatchServiceHelper;

/**
 * 关注车比价服务：由 MatchServiceHelper 启动并绑定，记下是否由推送启动，并给出待比价的关注车数量。
 */
public class MatchCollectionService extends Service {
    private final MyBinder binder = new MyBinder(this);
    private boolean pushStart;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            pushStart = intent.getBooleanExtra(MatchServiceHelper.EXTRA_PUSH_START, false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isPushStart() {
        return pushStart;
    }

    public int countPendingMatches() {
        return new CarCollectionDao(this).countPendingMatches();
    }
}
