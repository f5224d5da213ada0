package cn.branonex.drivingtest.pksocket;

import android.os.Handler;
import android.os.Looper;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The PK game's WebSocket connection, on OkHttp: connects to the game server's URL, hands what
 * arrives to the listener on the main thread and, when asked, connects again after a failure.
 */
public class PkSocketClient implements PkSocketConnection {

    /**
     * How a send went; each callback is optional.
     */
    public static abstract class CommitCallback {
        public void onSuccess() {
        }

        public void onFailure() {
        }

        public void onError() {
        }

        public void onReconnecting() {
        }

        public void onNoNetwork() {
        }

        public void onNotConnected() {
        }
    }

    public static class Builder {
        private OkHttpClient client;
        private boolean needReconnect;
        private String wsUrl;

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setNeedReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public PkSocketClient build() {
            return new PkSocketClient(client != null ? client : new OkHttpClient(), needReconnect, wsUrl);
        }
    }

    private static final long RECONNECT_DELAY_MS = 5000;
    private static final int MAX_RECONNECTS = 5;

    private final OkHttpClient client;
    private final boolean needReconnect;
    private final String wsUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private PkSocketListener listener;
    private int state = SocketStatus.STATUS_INIT;
    private boolean closedByUser;
    private int reconnects;

    private PkSocketClient(OkHttpClient client, boolean needReconnect, String wsUrl) {
        this.client = client;
        this.needReconnect = needReconnect;
        this.wsUrl = wsUrl;
    }

    public void setSocketListener(PkSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public WebSocket getSocket() {
        return socket;
    }

    @Override
    public synchronized void setState(int status) {
        state = status;
    }

    @Override
    public synchronized boolean isConnected() {
        return state == SocketStatus.STATUS_OK;
    }

    @Override
    public int getQueueSize() {
        WebSocket ws = socket;
        return ws == null ? 0 : (int) ws.queueSize();
    }

    private interface ListenerCall {
        void call(PkSocketListener listener);
    }

    /**
     * Makes the call on the main thread, to the listener set by then (none, no call).
     */
    private void post(final ListenerCall call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.call(listener);
                }
            }
        });
    }

    @Override
    public synchronized void connect() {
        if (state == SocketStatus.STATUS_RUNNING || state == SocketStatus.STATUS_OK) {
            return;
        }
        closedByUser = false;
        state = SocketStatus.STATUS_RUNNING;
        socket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, final Response response) {
                setState(SocketStatus.STATUS_OK);
                reconnects = 0;
                post(l -> l.onOpen(response));
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                post(l -> l.onMessage(text));
            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                post(l -> l.onMessage(bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, final int code, final String reason) {
                webSocket.close(code, reason);
                post(l -> l.onClosing(code, reason));
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, final String reason) {
                if (!setStateIfCurrent(webSocket, SocketStatus.STATUS_INIT)) {
                    return;
                }
                post(l -> l.onClosed(code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
                if (!setStateIfCurrent(webSocket, SocketStatus.STATUS_ERROR)) {
                    return;
                }
                post(l -> l.onFailure(t, response));
                reconnectLater();
            }
        });
    }

    private synchronized boolean setStateIfCurrent(WebSocket ws, int status) {
        if (ws != socket) {
            return false;
        }
        state = status;
        return true;
    }

    private void reconnectLater() {
        if (!needReconnect || closedByUser || reconnects >= MAX_RECONNECTS) {
            return;
        }
        reconnects++;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closedByUser) {
                    return;
                }
                if (listener != null) {
                    listener.onReconnect();
                }
                connect();
            }
        }, RECONNECT_DELAY_MS * reconnects);
    }

    @Override
    public synchronized void disconnect() {
        closedByUser = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.close(SocketStatus.CloseCode.CODE_NORMAL, SocketStatus.CloseReason.NORMAL_CLOSE_MSG);
        }
        state = SocketStatus.STATUS_INIT;
    }

    @Override
    public boolean send(String msg) {
        return sendWithCallback(msg, null);
    }

    /**
     * Queues the text; the callback hears onSuccess when it was queued, onNotConnected when there
     * is no open connection (one is started), onFailure when the socket refused it.
     */
    @Override
    public boolean sendWithCallback(String msg, CommitCallback callback) {
        if (!isConnected() || socket == null) {
            if (callback != null) {
                callback.onNotConnected();
            }
            connect();
            return false;
        }
        return report(socket.send(msg), callback);
    }

    private static boolean report(boolean queued, CommitCallback callback) {
        if (callback != null) {
            if (queued) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
        return queued;
    }

    @Override
    public boolean sendBytes(ByteString bytes) {
        return sendBytesWithCallback(bytes, null);
    }

    @Override
    public boolean sendBytesWithCallback(ByteString bytes, CommitCallback callback) {
        if (!isConnected() || socket == null) {
            if (callback != null) {
                callback.onNotConnected();
            }
            return false;
        }
        return report(socket.send(bytes), callback);
    }
}
