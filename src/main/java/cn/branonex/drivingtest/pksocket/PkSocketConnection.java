/*
 * Contract for a websocket wrapper: sending text or bytes, optionally with a commit callback,
 * connecting and disconnecting, state setting, connection checks and pending queue size.
 */
package cn.branonex.drivingtest.pksocket;

import okhttp3.WebSocket;

import okio.ByteString;

public interface PkSocketConnection {

    WebSocket getSocket();

    void setState(int status);

    boolean send(String msg);

    boolean sendWithCallback(String msg, PkSocketClient.CommitCallback callback);

    boolean sendBytes(ByteString bytes);

    boolean sendBytesWithCallback(ByteString bytes, PkSocketClient.CommitCallback callback);

    void connect();

    void disconnect();

    boolean isConnected();

    int getQueueSize();

}
