/*
 * Callbacks for socket open, error text, each parsed PKMessage, and reconnect events.
 */
package cn.branonex.drivingtest.model.pkgame;

import okhttp3.Response;

/**
 * socket连接状态
 */

public interface PKSocketListener {
    void onOpen(Response response);
    void onError(String message);
    void onMessage(PKMessage result);
    void onReconnect();
}
