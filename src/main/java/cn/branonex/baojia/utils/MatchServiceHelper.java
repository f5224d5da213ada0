/*
 * Starts MatchCollectionService and binds to it, exposing the bound service through matchService
 * and calling a ConnectCallback once the connection comes up. startAndBind and stopAndUnbind pair
 * up around the bound flag. serviceConnection fills or clears matchService as the system connects
 * or disconnects.
 */
package cn.branonex.baojia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.branonex.baojia.service.MatchCollectionService;
import cn.branonex.baojia.service.MyBinder;

public class MatchServiceHelper {
    public static final String EXTRA_PUSH_START = "isPushStart";

    public MatchCollectionService matchService;
    /**
     * Set as soon as bindService is called, before the connection arrives, so a second
     * startAndBind is ignored until stopAndUnbind.
     */
    private boolean bound = false;

    /**
     * Never reset, so onConnected fires at most once per helper, even across rebinds.
     */
    private boolean connected;

    private Context context;

    private ConnectCallback callback;

    public MatchServiceHelper(Context context) {
        this.context = context;
    }

    /**
     * 开启比价服务
     *
     * @param pushStart 作为 isPushStart 传给服务的标记
     * @param callback  服务绑定成功的回调
     */
    public void startAndBind(boolean pushStart, ConnectCallback callback) {
        if (!bound) {
            this.callback = callback;
            try {
                Intent intent = new Intent(context, MatchCollectionService.class);
                intent.putExtra(EXTRA_PUSH_START, pushStart);
                // The service is started as well as bound, so it keeps running after unbinding
                // until stopAndUnbind stops it.
                context.startService(intent);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                bound = true;
            } catch (Exception e) {
                bound = false;
            }
        }
    }

    /**
     * 关闭服务
     */
    public void stopAndUnbind() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }

        // Stops the service even when this helper never bound it.
        context.stopService(new Intent(context, MatchCollectionService.class));
    }


    public interface ConnectCallback {
        /**
         * 服务绑定成功的回调
         */
        void onConnected();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Expects a MyBinder; any other binder type throws ClassCastException here.
            MyBinder binder = (MyBinder) service;
            matchService = binder.getService();
            if (callback != null && !connected) {
                connected = true;
                callback.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            matchService = null;
        }
    };
}
