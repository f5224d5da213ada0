/*
 * Answers two connectivity questions through ConnectivityManager: whether any network is
 * connected, and whether the active network is Wi-Fi. Both return false when the service is
 * unavailable.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils3 {
    
    /**
     * Check is network available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            
            // Checks every network the system reports, not only the active one, and returns true
            // at the first one that is CONNECTED.
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Check if there is any connectivity to a Wifi network
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        boolean isWifiConnected = false;
        if (cm == null) {
            return false;
        } else {
            // A null active network means there is no connection, so the result stays false; only
            // the active network's type is compared.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                isWifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }

        return isWifiConnected;
    }
}
