package cn.branonex.drivingtest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the registered listeners the kind of network the device has whenever it changes.
 */
public class NetReceiver extends BroadcastReceiver {

    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    public interface NetStateListener {
        void onNetStateChanged(NetState state);
    }

    public static final Set<NetStateListener> listeners = new HashSet<NetStateListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        NetState state = getNetState(context);
        for (NetStateListener listener : new ArrayList<NetStateListener>(listeners)) {
            listener.onNetStateChanged(state);
        }
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NET_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.NET_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetState.NET_UNKNOWN;
            default:
                return NetState.NET_3G;
        }
    }
}
