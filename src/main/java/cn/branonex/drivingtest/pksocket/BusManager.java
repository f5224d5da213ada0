/*
 * Keeps a single websocket connection for PK play and sends what arrives to subscribers held by
 * weak reference. start reads the token, builds a PkSocketClient and connects it. The inner
 * listener turns each socket event and each server status into a message dispatched to
 * subscribers. Events other than server messages with code 1 become synthetic commands, which have
 * negative cmd values and code 1. It also keeps the "pkonline" flag in common prefs in step with
 * the connection. send encodes outgoing text before passing it to the socket.
 */
package cn.branonex.drivingtest.pksocket;

import android.text.TextUtils;

import cn.branonex.baojia.utils.GsonHelper;
import cn.branonex.drivingtest.api.AuthInterceptor;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.pkgame.PKMemberResponse;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKResponse;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LogUtils;
import cn.branonex.drivingtest.utils.MessageEncoder;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.dratetia.support.clutils.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class BusManager {
    private static final String TAG = "PKMessageManager";

    public static final String URL_DEV = "ws://dev.pkserver.example/pk/";
    public static final String URL_PROD = "ws://ws.pkserver.example:12345";
    /**
     * Read only inside initSocket, so a change to this field takes effect at the next start, not
     * on a live connection.
     */
    public static String serverUrl = URL_PROD;

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile BusManager sInstance;

    private PkSocketClient socket;
    /**
     * WeakReference uses identity equality, so this set cannot reject a second reference to the
     * same listener; register scans for duplicates itself. Entries do not keep listeners alive.
     */
    public HashSet<WeakReference<PKSocketListener>> socketListeners = new HashSet<>();

    /**
     * Every callback ends in dispatchMessage, either directly or through sendCommand, so
     * subscribers see socket events and server data as one PKMessage stream.
     */
    private PkSocketListener socketListener = new PkSocketListener() {

        @Override
        public void onOpen(Response response) {
            LogUtils.d(TAG, "onOpen");
            // Set true here and cleared in onClosing and onClosed; onFailure leaves it unchanged.
            PrefsProvider.getCommonPrefs().putBoolean("pkonline", true);
            sendCommand(-60001);
        }

        @Override
        public void onMessage(String text) {
            LogUtils.d(TAG, "onMessage：" + text);
            // A null result means the text could not be parsed, and it is handled like a failure
            // by dispatching -60003.
            PKMessage message = PKMessage.parseJson(text);
            if (message != null) {
                // Only code 1 is forwarded as received. For any other code except 401 and 402, a
                // toast is shown unless cmd is 10006, and -60003 always follows. For example, code
                // 500 with cmd 10010 shows a toast, dispatches -60005 and then -60003.
                if (message.getCode() == 1) {
                    dispatchMessage(message);
                } else if (message.getCode() == 402) {
                    ToastUtils.show(message.getMessage());
                    sendCommand(-60004);
                } else if (message.getCode() == 401) {
                    ToastUtils.show(message.getMessage());
                    sendCommand(-60006);
                } else {
                    if (message.getCmd() != 10006) {
                        if (message.getCmd() == 10010) {
                            ToastUtils.show(message.getMessage());
                            sendCommand(-60005);
                        } else {
                            ToastUtils.show(message.getMessage());
                        }
                    }
                    sendCommand(-60003);
                }
            } else {
                sendCommand(-60003);
            }
        }

        @Override
        public void onReconnect() {
            LogUtils.d(TAG, "onReconnect");
            sendCommand(-60002);
        }

        @Override
        public void onClosing(int code, String reason) {
            LogUtils.d(TAG, "onClosing");
            PrefsProvider.getCommonPrefs().putBoolean("pkonline", false);
        }

        @Override
        public void onClosed(int code, String reason) {
            LogUtils.d(TAG, "onClosed");
            PrefsProvider.getCommonPrefs().putBoolean("pkonline", false);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            LogUtils.d(TAG, "onFailure：");
            sendCommand(-60003);
        }

    };

    private BusManager() {
    }

    /**
     * The first null check skips locking once the instance exists, and the second stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static BusManager getInstance() {
        if (sInstance == null) {
            synchronized (BusManager.class) {
                if (sInstance == null) {
                    sInstance = new BusManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a fresh client on every call and overwrites the field. The token is read now, so a
     * later token change needs another start.
     */
    private void initSocket() {
        String wsUrl = serverUrl + "?token=" + PrefsProvider.getUserPrefs().getToken();
        socket = new PkSocketClient.Builder()
                .setClient(new OkHttpClient().newBuilder()
                        .pingInterval(30, TimeUnit.SECONDS)
                        .addInterceptor(new AuthInterceptor())
                        .retryOnConnectionFailure(true)
                        .build())
                .setNeedReconnect(true)
                .setWsUrl(wsUrl).build();
        // The listener must be attached before connect in start so that the first onOpen is
        // delivered.
        socket.setSocketListener(socketListener);

    }

    public void start() {
        initSocket();

        if (socket != null) {
            socket.connect();
        }
    }

    public void stop() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    public boolean isConnected() {
        if (socket != null) {
            return socket.isConnected();
        }
        return false;
    }

    public void send(String msg) {
        send(msg, null);
    }

    /**
     * Null or empty data returns without calling the callback. If encoding throws, the unencoded
     * text is sent. With no socket, the callback is told there is no network, or that the socket
     * is not connected and a connection is then started; without a callback nothing happens.
     */
    public void send(String data, PkSocketClient.CommitCallback sendCallback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            data = MessageEncoder.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (socket != null) {
            socket.sendWithCallback(data, sendCallback);
        } else {
            if (sendCallback != null) {
                boolean hasNet = NetworkUtils.isConnected(CustomApplication.getInstance());
                if (!hasNet) {
                    sendCallback.onNoNetwork();
                } else {
                    sendCallback.onNotConnected();
                    start();
                }
            }
        }
    }

    /**
     * Null is ignored. Cleared entries are pruned first, then an entry holding the same instance
     * makes this call a no-op.
     */
    public void register(PKSocketListener listener) {
        if (listener == null) return;
        cleanupListeners();
        for (WeakReference<PKSocketListener> weakRef : socketListeners) {
            if (weakRef.get() == listener) {
                return;
            }
        }
        socketListeners.add(new WeakReference<>(listener));
    }

    /**
     * Drops references whose listener has been garbage collected, so the set does not grow with
     * dead entries.
     */
    public void cleanupListeners() {
        //remove null reference
        Iterator<WeakReference<PKSocketListener>> iterator = socketListeners.iterator();
        PKSocketListener listener;
        while (iterator.hasNext()) {
            WeakReference<PKSocketListener> weakRef = iterator.next();
            listener = weakRef.get();
            if (listener == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Also removes cleared references. Passing null therefore only prunes, because l == null is
     * already covered.
     */
    public void unregister(PKSocketListener listener) {
        Iterator<WeakReference<PKSocketListener>> iterator = socketListeners.iterator();
        PKSocketListener l;
        while (iterator.hasNext()) {
            WeakReference<PKSocketListener> weakRef = iterator.next();
            l = weakRef.get();
            if (l == null || l == listener) {
                iterator.remove();
            }
        }
    }


    public void dispatchMessage(PKMessage message) {
        cleanupListeners();
        // Iterates over a copy, so a listener may register or unregister during onMessage without
        // a ConcurrentModificationException.
        for (WeakReference<PKSocketListener> socketListenerWeakReference : new HashSet<>(socketListeners)) {
            PKSocketListener socketListener = socketListenerWeakReference.get();
            if (socketListener != null) {
                socketListener.onMessage(message);
            }
        }
    }

    /**
     * Serializes a PKResponse with code 1 and parses it back, so a synthetic command reaches
     * listeners as the same PKMessage type and passes the same code check as a server success.
     */
    public void sendCommand(long cmd) {
        PKResponse response = new PKResponse();
        response.cmd = cmd;
        response.code = 1;
        dispatchMessage(PKMessage.parseJson(GsonHelper.getGson().toJson(response)));
    }

    /**
     * Takes the same JSON round trip as sendCommand but keeps the cmd and code already set on the
     * response.
     */
    public void sendData(PKMemberResponse response) {
        dispatchMessage(PKMessage.parseJson(GsonHelper.getGson().toJson(response)));
    }
}
