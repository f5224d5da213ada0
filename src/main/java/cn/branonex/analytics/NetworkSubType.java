/*
 * Reads the active network's subtype name through ConnectivityManager, returning "" when the
 * service, the active network or the name is missing, or when the caller lacks permission to query
 * it.
 */
package cn.branonex.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The subtype name of the active network (for example "LTE"), "" without one.
 */
public class NetworkSubType {

    public static String get(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            String name = info == null ? null : info.getSubtypeName();
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }
}
